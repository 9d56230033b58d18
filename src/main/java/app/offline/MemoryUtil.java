/*
 * Builds a one-line, human-readable memory report. System figures come from
 * ActivityManager.MemoryInfo and process heap figures from Runtime, and each is divided down to
 * whole megabytes before being appended. Every append follows the reads, so any exception while
 * reading makes the result just the exception's message.
 */
package app.offline;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 查看内存使用情况
 *
 */
public final class MemoryUtil {

    /**
     * Lint restricts int values annotated with MemoryUnit to these four constants; SOURCE
     * retention means the annotation is dropped after compilation.
     */
    @IntDef({BYTE, KB, MB, GB})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MemoryUnit {
    }

    public static final int BYTE = 1;
    /**
     * Each unit is 1024 times the previous one; GB is 1073741824, which still fits in an int.
     */
    public static final int KB = 1024 * BYTE;
    public static final int MB = 1024 * KB;
    public static final int GB = 1024 * MB;


    public static String getMemoryInfo(Context context) {
        StringBuilder msg =  new StringBuilder();
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            //当前系统可用内存 ，将获得的内存大小规格化
            manager.getMemoryInfo(memoryInfo);
            // Integer division truncates: 1610612736 available bytes divided by MB (1048576) gives
            // 1536, and anything under 1 MB gives 0.
            long availMemory = memoryInfo.availMem / MB;

            //判断可用内存是否达到手机内存的最低值
            boolean isLowMemory = memoryInfo.lowMemory;
            //获取当前手机内存的临界值
            long threshold = memoryInfo.threshold / MB;
            //获得系统总内存
            long totalMemory = memoryInfo.totalMem / MB;

            //获取当前虚拟机可用的最大内存
            long maxMemory = Runtime.getRuntime().maxMemory();
            //当前虚拟机已分配的内存
            long totalMem = Runtime.getRuntime().totalMemory();
            //当前虚拟机已使用的内存
            long usedMem = totalMem - Runtime.getRuntime().freeMemory();

            // Unlike the other figures, the available memory is appended without an MB suffix.
            msg.append("可用内存").append(":").append(availMemory).append("  ");
            msg.append("是否达到最低内存").append(":").append(isLowMemory).append("  ");
            msg.append("临界值").append(":").append(threshold).append("MB").append("   ");
            msg.append("总内存").append(":").append(totalMemory).append("MB").append("   ");
            msg.append("当前虚拟机可用的最大内存").append(":").append(maxMemory / MB).append(
                    "MB").append("   ");
            msg.append("当前虚拟机已分配的内存").append(":").append(totalMem / MB).append("MB")
                    .append("   ");
            msg.append("当前虚拟机内存占用量").append(":").append(usedMem / MB).append("MB");
        } catch (Exception e) {
           // If the message is null, StringBuilder appends the text "null".
           msg.append(e.getMessage());
        }
        return msg.toString();
    }


}
