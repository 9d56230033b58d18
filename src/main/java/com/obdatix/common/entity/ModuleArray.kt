/*
 * Registry that maps positive integer module ids to Gson TypeTokens. All registrations and lookups
 * share one SparseArray, and an unknown id yields null.
 */
package com.obdatix.common.entity

import android.util.SparseArray

import com.google.gson.reflect.TypeToken

/**
 * 模块和类的映射，方便使用者进行模块化统一管理
 */
open class ModuleArray {
    val MODULETYPE = SparseArray<TypeToken<*>>()

    fun getTypeToken(module: Int):TypeToken<*>?{
        return MODULETYPE.get(module)
    }

    /**
     * [module] 接口模块化标识
     * [typeToken] 模块的类
     * 方便使用者进行模块化统一管理和配置
     */
    fun initModuleType(module: Int, typeToken: TypeToken<*>?): Int {
        registerModuleType(module, typeToken)
        // Returning the id lets a constant be initialised and registered in one expression.
        return module
    }

    /**
     * [module] 接口模块化标识
     * [typeToken] 模块的类
     * 通过模块化接口配置，来表示所支持的类
     */
    fun registerModuleType(module: Int, typeToken: TypeToken<*>?) {
        // Ids of zero or below are ignored. A null token leaves any existing entry in place, and a
        // repeated id replaces its earlier token.
        if (module <= 0) {
            return
        }
        typeToken?.let {
            MODULETYPE.put(module, typeToken)
        }
    }

    /**
     * [module] 要取消的模块的标识
     */
    fun unregisterModuleType(module: Int) {
        if (module <= 0) {
            return
        }
        MODULETYPE.remove(module)
    }
}
