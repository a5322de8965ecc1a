/*
 * Converts between Date and yyyy-MM-dd strings, building a new SimpleDateFormat on each call so no
 * formatter state is shared.
 */
package com.raldarix.goutripservice.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    //将日期类型格式化为字符串
    public static  String DateFormatToString(Date time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(time);
    }
    //将字符串格式化为日期类型
    public static Date StringFormatToDate(String strs){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // A string that does not match the pattern prints the trace and leaves date null,
            // which is returned.
            date = sdf.parse(strs);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}
