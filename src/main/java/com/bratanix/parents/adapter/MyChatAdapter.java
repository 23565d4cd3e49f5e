/*
 * Binds chat summaries to list rows, one per teacher conversation, showing the teacher's name,
 * school, message time, message text and unread count, with the count on a button. getView
 * inflates list_chat_item only when no recycled view is given and caches the child views in a
 * ViewHolder kept in the view's tag. It then sets every field from the ChatEntity at that
 * position.
 */
package com.bratanix.parents.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.ChatEntity;
import com.android.tanqin.entity.Entity;
import com.bratanix.parents.R;

import java.util.List;

/***********************************************************
  * 功能说明： 获取对应老师，对应孩子，对应课程聊天列表信息
*********************************************************************/
public class MyChatAdapter extends MyBaseAdapter {

     public MyChatAdapter(BaseApplication appContext, Context ctx,List<? extends Entity> listData) {
        super(appContext, ctx, listData);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.list_chat_item, null);
            holder = new ViewHolder();
            //老师头像
            holder.avatur=(ImageView) convertView.findViewById(R.id.teacheravatur);
            //老师姓名
            holder.teacherName=(TextView) convertView.findViewById(R.id.teachername);
            //毕业学校
            holder.graduateSchool=(TextView) convertView.findViewById(R.id.graduateschool);
            //消息时间
            holder.msgtime=(TextView) convertView.findViewById(R.id.msgtime);
            //消息
            holder.msgContent=(TextView) convertView.findViewById(R.id.msgcontent);
            //未读消息数
            holder.msgNum=(Button) convertView.findViewById(R.id.msgnumbtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, including the fixed default avatar, so a recycled row
        // shows nothing from its previous item.
        ChatEntity chat = (ChatEntity) getItem(position);
        //头像默认
        holder.avatur.setImageResource(R.drawable.headteacher);
        //导师名字
        holder.teacherName.setText(chat.getTeacherName());
        //毕业学校
        holder.graduateSchool.setText(chat.getGraduateSchool());
        //消息时间
        holder.msgtime.setText(chat.getMsgArrTime());
        //消息内容
        holder.msgContent.setText(chat.getMsgContent());
        //未读消息
        holder.msgNum.setText(chat.getMsgUnreadNum());

        return convertView;
    }
    /**
     * Static holder for one row's child views; it is stored as the row's tag and read back when
     * the row is recycled.
     */
    public static class ViewHolder{
    	ImageView avatur;//老师头像
    	TextView teacherName;//老师姓名
    	TextView graduateSchool;  //毕业学校
    	TextView msgtime;//消息时间
    	TextView msgContent;//消息内容
    	Button msgNum;//未读消息数
    }
}
