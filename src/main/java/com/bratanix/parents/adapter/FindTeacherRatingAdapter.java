/*
 * Binds teacher entities to rows of a search list, each row showing a photo, rating, seniority,
 * class count, distance and a favourite heart. getView reuses recycled rows through a ViewHolder
 * kept in the view's tag. It loads the first resource image through the inherited image loader,
 * using the display options built in the constructor, and fills the text fields with zero-valued
 * fallbacks. Tapping the heart runs a background request that adds or removes the teacher as a
 * favourite and flips the entity's flag on success. It then repaints the icon only if the row
 * still shows the same position.
 */
package com.bratanix.parents.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.Entity;
import com.android.tanqin.entity.TeacherEntity;
import com.android.tanqin.widget.ColoredRatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.bratanix.parents.R;

import java.util.List;

/***********************************************************
 * 功能说明： 查询老师适配器1
 *********************************************************************/
public class FindTeacherRatingAdapter extends MyBaseAdapter {


    /**
     * Position of the heart icon tapped most recently; each click overwrites it before the entity
     * is looked up, and one value is shared by all rows.
     */
    private int mPosition;
     //屏幕高宽
    private int screenWidth;
    private int screenHeight;

    /**
     * The context must be an Activity, because the screen size is read from its window manager.
     * The loading, empty-URI and failure images all use the same drawable, and images are cached
     * in memory and on disc, decoded as RGB_565 and faded in over 300 ms.
     */
    public FindTeacherRatingAdapter(BaseApplication appContext, Context ctx,
            List<? extends Entity> listData) {
        super(appContext, ctx, listData);
        //获取屏幕高宽
        screenWidth = ((Activity) ctx).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity) ctx).getWindowManager().getDefaultDisplay().getHeight();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.div_line_vertical)
                .showImageForEmptyUri(R.drawable.div_line_vertical)
                .showImageOnFail(R.drawable.div_line_vertical)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its child views and resizes the photo; a recycled
        // row takes its holder from the tag, so the binding code below must set every field again.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.list_teacher_item, null);
            holder = new ViewHolder();
            //老师照片
            holder.mTeacherDisayImg = (ImageView) convertView.findViewById(R.id.laoshi_photo);

            android.view.ViewGroup.LayoutParams para = holder.mTeacherDisayImg.getLayoutParams();

            // The photo box is tied to screen width at a 5:3 ratio; for example, a 1080 px wide
            // screen gives 1080 x 648.
            para.height =  (int) (screenWidth * 0.6);
            para.width =  screenWidth;
            holder.mTeacherDisayImg.setLayoutParams(para);

            //收藏状态
            holder.heartImg = (ImageView) convertView.findViewById(R.id.aixing);
            //评分
            holder.mRatingBar = (ColoredRatingBar) convertView.findViewById(R.id.evaluate);
            //教龄
            holder.mTeachage = (TextView) convertView.findViewById(R.id.teachage);
            //教师名
            holder.mTeacherName = (TextView) convertView.findViewById(R.id.teachername);
            //课程总数
            holder.mTotalClass = (TextView) convertView.findViewById(R.id.totalcourse);
            //距离
            holder.mDistance = (TextView) convertView.findViewById(R.id.diatance);
            //课程价格范围
            holder.pricerange = (TextView) convertView.findViewById(R.id.pricerange);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TeacherEntity teacher = (TeacherEntity) getItem(position);
        // Only the first resource's image URL is shown; a teacher with no resources gets the local
        // default photo instead.
        if(!teacher.getResource().isEmpty()){
            imageLoader.displayImage(teacher.getResource().get(0).getImgUrl(), holder.mTeacherDisayImg,  options, animateFirstListener);
        }else{
            holder.mTeacherDisayImg.setImageResource(R.drawable.laoshi);
        }
        // A final copy lets the click listener reach this row's heart icon. Its tag holds the
        // position the row shows now, so a late answer skips a reused row.
        final ImageView heartImgFinal = holder.heartImg;
        heartImgFinal.setTag(position);
        holder.heartImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final argument captured when this listener was set, so the
                // entity fetched is the one this row was bound to.
                mPosition = position;
                //通过点击的view对应的position获取实体
                final TeacherEntity teacher = (TeacherEntity) getItem(mPosition);
                // 异步加载
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        boolean result = true;
                        try {
                            // A favourite value of "0" sends action "1" to add; any other value
                            // sends "2" to remove. The entity's flag changes only when the call
                            // returns true, and a false return or an AppException makes the result
                            // false.
                            if (teacher.getFavorite().equals("0")) {
                                //设置收藏
                                boolean isAdd = AppManager.setMyCollectTeacher(mContext,
                                        teacher.getTeacherId(), "1", mApplication);
                                if (isAdd) {
                                    teacher.setFavorite("1");
                                } else {
                                    result = false;
                                }
                            } else {
                                //取消收藏
                                boolean isAdd = AppManager.setMyCollectTeacher(mContext,
                                        teacher.getTeacherId(), "2", mApplication);
                                if (isAdd) {
                                    teacher.setFavorite("0");
                                } else {
                                    result = false;
                                }
                            }
                        } catch (AppException e) {
                            e.printStackTrace();
                            result = false;
                        }
                        return result;
                    }
                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        // If the row was recycled for another position while the request ran, its
                        // tag was reset; the icon then belongs to a different teacher and is left
                        // alone.
                        if (!heartImgFinal.getTag().equals(position)) {
                            return;
                        }
                        // The icon follows the entity's flag rather than the result, so a failed
                        // request repaints the unchanged state.
                        if (teacher.getFavorite().equals("0")) {
                            //切换成灰色
                            heartImgFinal.setImageResource(R.drawable.aixingray);
                        } else {
                            //切换成红色
                            heartImgFinal.setImageResource(R.drawable.aixing);
                        }

                    }
                }.execute();


            }});

        //设置评分
        if (null != teacher.getScore() && !teacher.getScore().equals("")) {
            holder.mRatingBar.setRating(teacher.getScore());
        } else {
            holder.mRatingBar.setRating(0f);
        }

        // Each text falls back to a zero value, or an empty name, when its source is null or
        // empty, so a recycled row keeps no earlier teacher's text; for example, seniority "5"
        // shows "5年教龄  |". The score uses the same check and sets the bar to 0.
        if(null != teacher.getSeniority() && !teacher.getSeniority().equals("")){
            holder.mTeachage.setText(teacher.getSeniority()+"年教龄  |");
        }else {
            holder.mTeachage.setText("0年教龄  |");
        }

        if(null != teacher.getUsername() && !teacher.getUsername().equals("")){
            holder.mTeacherName.setText(teacher.getUsername());
        }else {
            holder.mTeacherName.setText("");
        }
        if(null != teacher.getClassCount() && !teacher.getClassCount().equals("")){
            holder.mTotalClass.setText("累计"+teacher.getClassCount()+"节课 |");
        }else{
            holder.mTotalClass.setText("累计0节课 |");
        }
        if(null != teacher.getDistance() && !teacher.getDistance().equals("")){
            holder.mDistance.setText(teacher.getDistance()+"km");
        }else{
            holder.mDistance.setText("0km");
        }

        //收藏，当前老师信息
        if (teacher.getFavorite().equals("1")) {
            // The heart is repainted on every bind from the entity: "1" shows the red heart, and
            // anything else shows the grey one.
            holder.heartImg.setImageResource(R.drawable.aixing);
        } else {
            holder.heartImg.setImageResource(R.drawable.aixingray);
        }

        return convertView;
    }
    /**
     * Holds one row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView mTeacherDisayImg;//老师相片
        ImageView heartImg;//收藏
        ColoredRatingBar mRatingBar;//评分
        TextView mTeachage;//教龄
        TextView mTeacherName;//教师名字
        TextView mTotalClass;//累计课时
        TextView mDistance;//距离
        TextView pricerange;//课程价格范围
    }
}
