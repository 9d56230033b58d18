/*
 * A filter panel with two three-column grids, one for work regions and one for settlement methods,
 * plus a gender radio group. setDatas fills the grids, selects each grid's first entry (the "不限"
 * choice) and saves it as the current choice. Until setDatas has given both grids data, item
 * clicks and the reset button read datas[0] and need non-empty lists. The OK button copies the
 * on-screen selection into areaIds, clearingFormKeys and sexType and passes comma-joined ids to
 * the listener. When the view leaves the window, the grids and radio group go back to those saved
 * values, so unconfirmed changes are dropped.
 */
package com.obdatix.common.commonwidget.filter.filterview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.obdatix.common.R
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.commonadapter.SimpleAdapter
import com.obdatix.common.commonwidget.filter.holder.SortReginItemHolder
import com.obdatix.common.commonwidget.filter.holder.SortSetItemHolder
import com.obdatix.common.entity.KVBean
import com.obdatix.common.entity.WorkAreaClassEntity

import app.main.common.util.CollectionUtil
import app.main.common.util.DensityUtil

import kotlinx.android.synthetic.main.common_layout_filter_sort.view.*

/**
 * 排序筛选视图
 */
class SortFilterView : FrameLayout {

    // If this is null, Cancel does nothing and OK neither saves the selection nor reports it.
    var listener: SortFilterListener? = null

    private var isClickOk = false // 为true时，onDetachedFromWindow中不恢复选择状态

    /**
     * 选中的筛选项
     */
    private val areaIds = mutableListOf<Int>() // 工作地点
    // Holds the keys of the settlement items saved at the last OK, including the "不限" entry's key
    // when it was selected.
    private val clearingFormKeys = mutableListOf<String>() // 结算方式

    private var defaultSex = "" // 默认性别 0、不限 1、男 2、女
    // Stays empty until the first OK; restoreSelectedState then falls back to defaultSex.
    private var sexType = "" // 选择 性别 0、不限 1、男 2、女

    private var regionAdapter: CommonSimpleAdapter<WorkAreaClassEntity>? = null // 地区adapter
    private var settlementAdapter: CommonSimpleAdapter<KVBean>? = null // 结算方式adapter

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        View.inflate(context, R.layout.common_layout_filter_sort, this)
        // Both grids show three items per row.
        rvRegion.layoutManager = GridLayoutManager(context, 3)
        rvSettlement.layoutManager = GridLayoutManager(context, 3)
        regionAdapter = CommonSimpleAdapter(SortReginItemHolder::class.java, context)
        settlementAdapter = CommonSimpleAdapter(SortSetItemHolder::class.java, context)
        rvRegion.adapter = regionAdapter
        rvSettlement.adapter = settlementAdapter
        rvRegion.isFocusable = false
        rvSettlement.isFocusable = false
        // 动态设置nsv 高度
        post { adjustNestedScrollHeight(this) }
        initListener()
    }

    // Runs through post, after layout, so the parent's height is known. For example, a 1000 px
    // parent at density 3 leaves 1000 - 492 = 508 px for nsv. If the parent is not a View, nsv
    // keeps its layout height.
    private fun adjustNestedScrollHeight(filterView: SortFilterView) {
        if (filterView.parent is View) {
            val height = (filterView.parent as View).height
            val params = nsv.layoutParams
            // 父布局高度减去 164dp
            params.height = height - DensityUtil.dp2px(filterView.context, 164)
            nsv.layoutParams = params
        }
    }

    private fun initListener() {
        regionAdapter?.setOnItemClickListener(object : SimpleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, id: Int) {
                if (regionAdapter == null) return
                val item = regionAdapter!!.datas[position]
                // Position 0 is treated as "不限": picking it clears every other region and selects
                // only it. Picking it again keeps it selected.
                if (position == 0) {
                    // 不限
                    regionAdapter!!.datas.forEach {
                        it.isSelected = false
                    }
                    item.isSelected = true
                }else{
                    // 非不限
                    item.isSelected = item.isSelected.not()

                    // 其他项均未选中时选中不限
                    val firstItem = regionAdapter!!.datas[0]
                    // hasSelectedArea matches "不限" by name, so after item B is toggled off with
                    // nothing else selected, the first item turns back on. It turns off as soon as
                    // any named region is on.
                    firstItem.isSelected = hasSelectedArea().not()
                }
                regionAdapter!!.notifyDataSetChanged()
            }
        })
        settlementAdapter?.setOnItemClickListener(object : SimpleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, id: Int) {
                if (settlementAdapter == null) return
                val item = settlementAdapter!!.datas[position]

                if (position == 0) {
                    // 不限
                    settlementAdapter!!.datas.forEach {
                        it.isSelected = false
                    }
                    item.isSelected = true
                } else {
                    // 非不限
                    item.isSelected = item.isSelected.not()

                    // 其他项均未选中时选中不限
                    val firstItem = settlementAdapter!!.datas[0]
                    // Same rule as the region grid: "不限" is selected exactly when no other
                    // settlement item is.
                    firstItem.isSelected = !hasSelectedSettlement()
                }
                settlementAdapter!!.notifyDataSetChanged()
            }
        })
        gender_radio_group?.setOnCheckedChangeListener { group, checkedId ->
            rbFemale?.setTextColor(ContextCompat.getColor(group.context, if (rbFemale.id == checkedId) R.color.c_00cf8a else R.color.c_111E38))
            rbMale?.setTextColor(ContextCompat.getColor(group.context, if (rbMale.id == checkedId) R.color.c_00cf8a else R.color.c_111E38))
            rbUnlimited?.setTextColor(ContextCompat.getColor(group.context, if (rbUnlimited.id == checkedId) R.color.c_00cf8a else R.color.c_111E38))
        }
        tvCancel.setOnClickListener {
            listener?.onCancel()
        }
        // Resets the screen only, and only when both adapters exist. The saved lists are not
        // touched, so detaching before OK restores the earlier saved choice.
        stvRseat.setOnClickListener {
            regionAdapter?.let { r ->
                settlementAdapter?.let { s ->

                    r.datas.forEach {
                        it.isSelected = false
                    }
                    r.datas[0].isSelected = true
                    r.notifyDataSetChanged()

                    s.datas.forEach {
                        it.isSelected = false
                    }
                    s.datas[0].isSelected = true
                    s.notifyDataSetChanged()
                    setSex(defaultSex)
                }
            }
        }
        stvOk.setOnClickListener {
            listener?.let {

                areaIds.clear()
                val areaIdsForRequest = StringBuilder()
                regionAdapter!!.datas.forEach {
                    if (it.isSelected) {
                        // The id is saved before the "不限" check, so areaIds also records the "不限"
                        // item. The request string leaves it out.
                        areaIds.add(it.areaId)
                        if ("不限".equals(it.areaName)) return@forEach
                        areaIdsForRequest.append(it.areaId)
                        areaIdsForRequest.append(",")
                    }
                }
                // Drops the trailing comma. Selected ids 3 and 7 give "3,7"; only "不限" selected
                // gives "".
                if (!TextUtils.isEmpty(areaIdsForRequest)) areaIdsForRequest.deleteCharAt(areaIdsForRequest.lastIndex)

                val clearingFormForRequest = StringBuilder()
                clearingFormKeys.clear()
                settlementAdapter!!.datas.forEach {
                    if (it.isSelected) {
                        // Like areaIds, the saved keys include "不限"'s key, but the request string
                        // does not.
                        clearingFormKeys.add(it.key)
                        if ("不限".equals(it.value)) return@forEach
                        clearingFormForRequest.append(it.key)
                        clearingFormForRequest.append(",")
                    }
                }
                if (!TextUtils.isEmpty(clearingFormForRequest)) clearingFormForRequest.deleteCharAt(clearingFormForRequest.lastIndex)

                sexType = if (rbFemale.isChecked) {
                    "2"
                } else if (rbMale.isChecked) {
                    "1"
                } else {
                    // Unlimited reports "0", unless defaultSex is "0" or "", in which case
                    // defaultSex is reported. An empty default therefore sends "".
                    if ("0" == defaultSex || "" == defaultSex) defaultSex else "0"
                }
                listener?.onSelectFilter(areaIdsForRequest.toString(), clearingFormForRequest.toString(), sexType)
            }

        }
    }

    private fun hasSelectedSettlement(): Boolean {
        // Returns at the first selected item whose value text is not "不限". The check is by text,
        // not by position.
        settlementAdapter!!.datas.forEach {
            //   不为不限  &&  被选中
            if (!"不限".equals(it.value) && it.isSelected) {
                return true
            }
        }
        return false
    }

    private fun hasSelectedArea(): Boolean {
        regionAdapter!!.datas.forEach {
            if (!"不限".equals(it.areaName) && it.isSelected) {
                return true
            }
        }
        return false
    }

    /**
     * 恢复选择状态
     */
    private fun restoreSelectedState() {
        // Each item's selection is set to whether its id is in areaIds, so the grid matches the
        // saved list exactly.
        regionAdapter!!.datas.forEach {
            if (areaIds.contains(it.areaId)) {
                it.isSelected = true
            } else {
                it.isSelected = false
            }
        }
        regionAdapter!!.notifyDataSetChanged()

        settlementAdapter!!.datas.forEach {
            if (clearingFormKeys.contains(it.key)) {
                it.isSelected = true
            } else {
                it.isSelected = false
            }
        }
        settlementAdapter!!.notifyDataSetChanged()

        // Uses the gender confirmed by the last OK, or the default if no OK has happened yet.
        if (!TextUtils.isEmpty(sexType)) {
            setSex(sexType)
        } else {
            setSex(defaultSex)
        }
    }

    fun setSwitchClick(l: (View) -> Unit) {
       // Each call replaces the click handler set by any earlier call.
       tv_switch?.setOnClickListener {  l.invoke(it) }
    }

    // Any value other than "1" or "2", including "", checks the unlimited button. The change also
    // triggers the color listener.
    private fun setSex(sex: String) {
        if (sex == "1") {
            rbMale.isChecked = true
        } else if (sex == "2") {
            rbFemale.isChecked = true
        } else {
            rbUnlimited.isChecked = true
        }
    }

    fun setCity(cityName: String){
        // Does nothing if tvCityName is not in the inflated layout.
        tvCityName?.let {
            it.text = cityName
        }
    }

    fun showSwitchCity(isShow : Boolean){
        city_title_group?.let {
            // GONE removes the city row from layout instead of just hiding it.
            it.visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }

    /**
     * 设置数据
     *
     * defaultSex : 0 不限 1 男 2 女
     */
    fun setDatas(areas: List<WorkAreaClassEntity>, clearingForms: List<KVBean>, defaultSex: String) {

        // An empty list leaves that grid's earlier data and saved keys as they were.
        if (CollectionUtil.isNotEmpty(areas)) {
            // 设置默认不限
            areas[0].isSelected = true
            // Resets the saved choice to "不限", so a detach before the next OK restores this
            // default. If the list is empty, the adapter keeps its earlier data.
            areaIds.clear()
            areaIds.add(areas[0].areaId) // areaIds中保存默认第一个不限
            if (regionAdapter != null) regionAdapter!!.datas = areas
        }

        // Same handling as the region list: first entry selected and saved as the only key, and an
        // empty list changes nothing.
        if (CollectionUtil.isNotEmpty(clearingForms)) {
            clearingForms[0].isSelected = true
            clearingFormKeys.clear()
            clearingFormKeys.add(clearingForms[0].key) // clearingFormKeys中保存默认第一个不限
            if (settlementAdapter != null) settlementAdapter!!.datas = clearingForms
        }

        // 保存默认性别
        this.defaultSex = defaultSex
        // sexType is not cleared here, so after an earlier OK, a later restore uses that confirmed
        // gender rather than this new default.
        setSex(defaultSex)
    }

    /**
     * 从窗口移除时恢复已保存的选择状态
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The flag is cleared right away, so it skips the restore for one detach only.
        if (isClickOk) {
            isClickOk = false
            return
        }

        // 恢复已保存的选择状态
        restoreSelectedState()
    }

    // Callbacks for the Cancel and OK buttons; neither is called while listener is null.
    interface SortFilterListener {
        /**
         * 取消
         */
        fun onCancel()

        /**
         * 完成之后，筛选信息回调
         * @param areaIdsForRequest 工作地点拼接
         * @param clearingFormForRequest 结算方式拼接
         * @param sexType 性别
         */
        fun onSelectFilter(areaIdsForRequest: String, clearingFormForRequest: String, sexType: String)
    }
}
