/*
 * Holds one attendance appeal record and turns its fields into labelled display strings. Every
 * timestamp is formatted by AppUtil.getUnixTimeToString with the pattern yyyy/MM/dd HH:mm:ss.
 */
package com.yd.ydcheckinginsystem.ui.modular.checking_appeal.activity

import com.yd.ydcheckinginsystem.util.AppUtil

data class CheckingAppealData(
    val AppealDeadLine: Long,
    val PointName: String,
    val PostName: String,
    val PostClassName: String,
    val PostClassStartTime: Long,
    val PostClassEndTime: Long,
    val CheckType: String,
    val CheckTypeTime: Long,
    val IsOffsite: Int,
    val OffsiteReason: String,
    val CheckCoordinate: String,
    val TagReason: String,
    val AppealReason: String,
    val IsClothing: String,
) {
    fun getPointNameStr() = "驻点：$PointName"
    fun getPostNameStr() = "岗位：$PostName"
    /**
     * Produces the class name followed by the start and end times joined by a hyphen.
     */
    fun getPostClassNameStr() = "$PostClassName：${getTimeStr(PostClassStartTime)}-${getTimeStr(PostClassEndTime)}"
    fun getCheckWorkStr() = "${CheckType}考勤时间：${getTimeStr(CheckTypeTime)}${getOffsiteStr()}"
    fun getOffsiteReasonStr() = "异地考勤原因：${OffsiteReason}"
    fun getTagReasonStr() = "原因：${TagReason}"
    private fun getTimeStr(time: Long) = AppUtil.getUnixTimeToString(time, "yyyy/MM/dd HH:mm:ss")
    /**
     * Only IsOffsite equal to 1 adds the offsite marker; any other value adds nothing.
     */
    private fun getOffsiteStr() = if (IsOffsite == 1) "（异地考勤）" else ""
}
