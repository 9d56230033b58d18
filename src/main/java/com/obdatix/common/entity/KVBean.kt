package com.obdatix.common.entity

/** A key/label option (key = code, value = label) with a selection flag. */
class KVBean(var key: String = "", var value: String = "", var isSelected: Boolean = false)
