/*
 * Formats a count of seconds as hours, minutes and optional seconds in Chinese units.
 */
package d.y.e.d0

/** Time formatting in Chinese units. */
object TimeUtil {
    /** 3900 s gives "1小时5分钟"; with [showSecond] the seconds follow as "秒". */
    @JvmStatic
    fun secondToChineseUnitTime(seconds: Int, showSecond: Boolean): String {
        val text = StringBuilder()
        if (seconds >= 3600) text.append(seconds / 3600).append("小时")
        if (seconds % 3600 >= 60) text.append(seconds % 3600 / 60).append("分钟")
        // For example, 3725 with showSecond gives 1小时2分钟5秒, and zero or negative input gives an
        // empty string.
        if (showSecond && seconds % 60 > 0) text.append(seconds % 60).append("秒")
        return text.toString()
    }
}
