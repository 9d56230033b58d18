/*
 * Actions BlankHelpDialog forwards from its back and reload buttons before dismissing.
 */
package com.obdatix.common.ui.web

interface HelpActionListener {

    fun onReload()
    fun onBack()

}
