package com.obdatix.common.entity

/** A work-area filter option; the first of a list is "不限" (any). */
class WorkAreaClassEntity(var areaId: Int = 0, var areaName: String = "", var isSelected: Boolean = false)
