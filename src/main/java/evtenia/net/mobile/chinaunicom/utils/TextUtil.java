/*
 * Static string helpers for formatting a duration or count, rewriting image URLs to thumbnail,
 * https or absolute form, and pulling img tags out of HTML. The HTML helpers share one regex and
 * skip tags whose markup contains the emoticon path.
 */
package evtenia.net.mobile.chinaunicom.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evtenia.net.mobile.chinaunicom.ServerConfig;

public class TextUtil {
	private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new DateTimeFormatHolder();
	private static final ThreadLocal<SimpleDateFormat> dateFormat = new DateFormatHolder();

    /**
     * @param second 视频总时间
     * @return 格式化后视频时间(XX:XX:XX)
     */
    public static String formatDuration(long second) {
        // The argument is treated as milliseconds. For example, 3,725,000 gives "01:02:05", and
        // 125,000 gives "02:05" because the hour part is left out when it is zero.
        long hour = second / (60 * 60 * 1000);
        long minute = (second - hour * 60 * 60 * 1000) / (60 * 1000);
        long sec = (second - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;

        String hourStr = hour < 10 ? "0" + hour : "" + hour;
        String minStr = minute < 10 ? "0" + minute : "" + minute;
        String secStr = sec < 10 ? "0" + sec : "" + sec;

        if (hour > 0) {
            return hourStr + ":" + minStr + ":" + secStr;
        } else {
            return minStr + ":" + secStr;
        }
    }

        /**
         * Values above 99 become "99+"; other values, including negatives, are shown as they are.
         */
        public static String formatCount(Integer count){
            if (count > 99){
                return "99+";
            }else{
                return String.valueOf(count);
            }

        }

    /**
     * @param imgUrls 原始图片地址
     * @return 前一部分添加"_small"标识
     */
    public static List<String> getThumbnailUrls(List<String> imgUrls) {
        // Only URLs containing "http:/" are kept as they are. Otherwise "pic/a.jpg" becomes
        // "pic/a_small.jpg"; replace() affects every occurrence of the extension text. A URL with
        // no dot throws, and the list converted so far is returned.
        List<String> thumbNailUrls = new ArrayList<String>();
        try {
            for (String url : imgUrls) {

                if (url.contains("http:/"))
                {
                    thumbNailUrls.add(url);
                    continue;
                }
                String postfix = url.substring(url.lastIndexOf("."));
                String thumbNailFixed = postfix.replace(".", "_small.");
                thumbNailUrls.add(url.replace(postfix, thumbNailFixed));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return thumbNailUrls;

    }

    /**
     * Whitespace-only strings count as empty.
     */
    public static boolean isEmpty(String aString) {

        return (aString == null || aString.trim().length() == 0) ? true : false;
    }

    public static boolean isNotEmpty(String aString) {
        return !isEmpty(aString);
    }

    /**
     * 根据ServerConfig配置，将http替换为https
     *
     * @param url
     * @return
     */
    public static String toHttps(String url) {

        if (ServerConfig.useHttp == false && url.indexOf("http://") != -1) {
            return url.replace("http://", "https://");
        }
        return url;
    }

    public static List<String> extractImageSrcs(String content) {
        List<String> result = new ArrayList<String>();

        int lastMatch = 0;
        // Group 1 captures the src value between matching single or double quotes.
        String regex = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);


        // Each search restarts at the end of the previous match, so tags do not overlap and each
        // one is seen once.
        while (matcher.find( lastMatch )) {

            if (matcher.group().indexOf( "/sns/web_editor/sysimage/emot/" ) == -1 ) {
                result .add(matcher.group(1));
            }
            lastMatch = matcher.end();
        }

        return result;
    }


    public static List<String> extractImgTags(String content){
        List<String> result = new ArrayList<String>();

        int lastIndex = 0;
        String regex = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);

        while(matcher.find(lastIndex)){
            if (matcher.group().indexOf( "/sns/web_editor/sysimage/emot/" ) == -1) {
                result.add(matcher.group(0));
            }
            lastIndex = matcher.end() ;
        }

        return result;
    }

    /**
     * Removes every occurrence of each collected tag's text, so repeated identical tags all go.
     */
    public static String removeImgTags(String content){
       List<String> list = extractImgTags(content);
        for (String s : list ){
            if (s.indexOf( "/sns/web_editor/sysimage/emot/" )== -1){
               content = content.replace(s,"") ;
            }
        }
        return content;
    }

    public static boolean isBlank( String str ){
        return str == null || "".equals( str.trim() );
    }

    /**
     * Prefixes ServerConfig.hostUrl to anything without an http:/ or https:/ marker, so relative
     * paths must match how hostUrl ends.
     */
    public static String toAbsoluteUrl( String src ){
        if( !src.contains( "http:/" ) && !src.contains( "https:/" ) )
        {
            src = ServerConfig.hostUrl + src;
        }
        return src;
    }

}
