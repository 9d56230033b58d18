// Hand-written stand-in for the accessors the kotlin-android-extensions plugin generated from
// res/layout/common_layout_filter_sort.xml (the plugin no longer exists in current Kotlin).
package kotlinx.android.synthetic.main.common_layout_filter_sort.view

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdatix.common.R

/**
 * Each property calls findViewById on its receiver at every read and caches nothing, so it
 * resolves only when the receiver or a descendant carries that id, and the view found must be of
 * the declared type.
 */
val View.rvRegion: RecyclerView get() = findViewById(R.id.rvRegion)
val View.rvSettlement: RecyclerView get() = findViewById(R.id.rvSettlement)
/**
 * nsv, tvCancel, stvRseat, stvOk, tv_switch and city_title_group are typed only as View, so their
 * subclass methods need a cast.
 */
val View.nsv: View get() = findViewById(R.id.nsv)
val View.gender_radio_group: RadioGroup get() = findViewById(R.id.gender_radio_group)
val View.rbFemale: RadioButton get() = findViewById(R.id.rbFemale)
val View.rbMale: RadioButton get() = findViewById(R.id.rbMale)
val View.rbUnlimited: RadioButton get() = findViewById(R.id.rbUnlimited)
val View.tvCancel: View get() = findViewById(R.id.tvCancel)
val View.stvRseat: View get() = findViewById(R.id.stvRseat)
val View.stvOk: View get() = findViewById(R.id.stvOk)
val View.tv_switch: View get() = findViewById(R.id.tv_switch)
val View.tvCityName: TextView get() = findViewById(R.id.tvCityName)
val View.city_title_group: View get() = findViewById(R.id.city_title_group)
