/*
 * Serializable holder pairing a bizCode with its BizData, exposed read-only through explicit
 * getters.
 */
package com.obdatix.common.entity

import java.io.Serializable

class BizRedirectConfig(private val bizCode:String, private val bizData: BizData) : Serializable {

    fun getBizCode():String{
        return bizCode
    }

    fun getBizData():BizData{
        return bizData
    }

}
