/*
 * Builds one ChatEntity from seven fixed strings and prints its Gson JSON to standard output when
 * run as a standalone program.
 */
package com.android.tanqin.utils;

import com.android.tanqin.entity.ChatEntity;
import com.google.gson.Gson;

public class ObjectToJsonUtils {

    public static void objToJson() {

        }

    public static void main(String[] args) {
    	ChatEntity teacherEntity=new ChatEntity("head1", "李华", "123", "家里蹲大学音乐系", "3个小时前",
                "我什么都能教，氢气书画样样精通，就是这么任性","5");
        Gson jsonObject = new Gson();
        String json = jsonObject.toJson(teacherEntity);
		System.out.println(json);
    }
}
