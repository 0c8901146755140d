/*
 * Lets the user pick a city and then a notary place in that city, inside a bottom dialog that
 * shows both levels in one list. Cities and places are fetched through BaseEvidenceRepo and cached
 * in cityList and placeList. Whether placeClick reads a tap as a city or a place depends only on
 * cityId being empty. Tapping the index header clears both choices and shows the cities again.
 * showDialog wires the buttons and loads the cities; confirming passes placeTitle and placeId to
 * the host activity's updatePlace.
 */
package cn.dralatia.filoink.evis_module.forensicsform

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import cn.dralatia.android.quuikit.sweetadapter.bind
import cn.dralatia.android.quuikit.sweetadapter.update
import cn.dralatia.android.utillib.observeOnMain
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.modifyOffice.ModifyOfficeActivity
import cn.dralatia.filoink.account_module.register.RegisterActivity
import cn.dralatia.filoink.databinding.ForensicsPlaceDialogBinding
import cn.dralatia.filoink.evis_module.content.EvidenceContentActivity
import cn.dralatia.filoink.evis_module.file.EvidenceFileActivity
import cn.dralatia.filoink.evis_module.photo.BaseEvidenceRepo
import cn.dralatia.filoink.extensions.res2ColorInt
import cn.dralatia.filoink.extensions.throttleFirstClick

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.hhda.andcommon.util.ifShow
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.v3.CustomDialog
import com.qmuiteam.qmui.layout.IQMUILayout
import com.qmuiteam.qmui.layout.QMUIFrameLayout

import io.reactivex.disposables.Disposable

class ForensicsPlaceDialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : QMUIFrameLayout(
    context, attrs
) {
    lateinit var mBinding: ForensicsPlaceDialogBinding

    private val repo = BaseEvidenceRepo()

    /**
     * One list shows both levels, so cityId is the only record of which level is showing; every
     * reset of the level must clear it.
     */
    private val placeClick: (PlaceItemDelegate.State) -> Unit = { state ->
        if (cityId.isNotEmpty()) {
            // The blank placeholder row for a city with no places has an empty id, so clicking it
            // selects nothing; nor does a city row still shown while the places load.
            if (state.id.isNotEmpty() && state in placeList) {
                //选证据保全处
                mBinding.placeIcon.ifShow(true)
                placeId = state.id
                mBinding.place.text = state.title
                // Joins the city text and the place name; city "A" with place "B" gives "A/B", the
                // title passed to the host activity on confirm.
                placeTitle = mBinding.city.text.toString() + "/" + state.title
                mBinding.sureBtn.setTextColor(res2ColorInt(R.color.mainColor))

                mBinding.city.setTextColor(res2ColorInt(R.color.textMainColor))
                // Rebuilds every row, with the flag true only where the id matches placeId, so a
                // second tap moves the mark instead of adding one.
                placeList = placeList.map {
                    PlaceItemDelegate.State(it.id, it.title, it.id == placeId)
                }
                mBinding.placeList.update(placeList)
            }
        } else {
            //选了城市
            cityId = state.id
            mBinding.cityIcon.ifShow(true)
            mBinding.city.text = state.title
            mBinding.city.setTextColor(res2ColorInt(R.color.text888))
            getPlaceList(cityId)
        }
    }

    private var cityList: List<PlaceItemDelegate.State> = listOf()
    private var placeList: List<PlaceItemDelegate.State> = listOf()
    private var cityId = ""
    var placeId = ""
    var placeTitle = ""

    var di: Disposable? = null

    init {
        mBinding = ForensicsPlaceDialogBinding.inflate(LayoutInflater.from(context), this, true)
        // Rounds the corners with a 10dp radius but hides it on the bottom side, where the dialog
        // meets the screen edge.
        setRadius(ConvertUtils.dp2px(10f), IQMUILayout.HIDE_RADIUS_SIDE_BOTTOM)
        mBinding.placeList.bind()
            .add(PlaceItemDelegate(placeClick))
            .initialize()
        // Clearing cityId sends the next tap back to the city branch; the confirm button turns
        // grey because placeId is now empty and confirm would do nothing.
        mBinding.index.throttleFirstClick {
            //选城市
            //清除选择
            mBinding.sureBtn.setTextColor(res2ColorInt(R.color.grayColor))
            cityId = ""
            placeId = ""
            mBinding.cityIcon.ifShow(false)
            mBinding.city.text = ""
            mBinding.placeIcon.ifShow(false)
            mBinding.place.text = ""

            // Uses the cached cities; it refetches only while the list is still empty, for example
            // after a failed first load.
            if (cityList.isNotEmpty()) {
                mBinding.placeList.update(cityList)
            } else {
                getCityList()
            }

        }
        mBinding.cityIcon.setImageResource(R.drawable.place_city_arrow)
        mBinding.placeIcon.setImageResource(R.drawable.place_city_arrow)
        mBinding.cityIcon.ifShow(false)
        mBinding.city.text = ""
        mBinding.placeIcon.ifShow(false)
        mBinding.place.text = ""
    }

    val closeBtn: TextView
        get() = mBinding.closeBtn

    val sureBtn: TextView
        get() = mBinding.sureBtn

    fun getCityList() {
        // di keeps only the latest subscription, which is the one onDestroy disposes.
        di = repo.getCityList().subscribeOnIO()
            .observeOnMain()
            .map {
                // The list is assigned and shown inside post, so it runs on the view's queue;
                // subscribe itself only prints a failed request, and the list stays as it was.
                post {
                    cityList = it.elements.map { city ->
                        PlaceItemDelegate.State(city.id, city.name, false)
                    }
                    mBinding.placeList.update(cityList)
                }
            }.subscribe({}, { it.printStackTrace() })
    }

    fun getPlaceList(id: String) {
        di = repo.getPlaceList(id).subscribeOnIO()
            .observeOnMain()
            .map {

                post {
                    placeList = if (it.elements.isNotEmpty()) {
                        it.elements.map { place ->
                            PlaceItemDelegate.State(place.id, place.name, false)
                        }
                    } else {
                        // A city with no places still gets one row; its empty id is what makes
                        // placeClick ignore it.
                        listOf(PlaceItemDelegate.State("", "", false))
                    }
                    mBinding.placeList.update(placeList)
                }
            }.subscribe({}, { it.printStackTrace() })
    }

    /**
     * Runs only if this view is registered as an observer of a lifecycle that reaches ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        di?.dispose()
    }

    companion object {

        fun showDialog(act: Activity) {
            // Any host that is not an AppCompatActivity gets no dialog at all.
            if (act !is AppCompatActivity) {
                return
            }
            // Divides before multiplying, so with a screen height of 2000 this gives 2000 / 5 =
            // 400, then 400 * 3 = 1200 pixels.
            val dialogHeight = ScreenUtils.getScreenHeight() / 5 * 3

            val dialog = CustomDialog.build(act, ForensicsPlaceDialog(act)) { customDialog, view ->

                val placeView = view as ForensicsPlaceDialog
                placeView.closeBtn.setOnClickListener {
                    customDialog.doDismiss()
                }
                // Cities start loading as soon as the dialog binds its view, so the list is filled
                // without a tap on the header.
                placeView.getCityList()
                placeView.sureBtn.setOnClickListener {
                    // Confirm does nothing until a place is chosen; the dialog closes before the
                    // host is updated, and a host not listed below only sees the dialog close.
                    if (placeView.placeId.isNotEmpty()) {
                        customDialog.doDismiss()
                        when (act) {
                            is ForensicsFormActivity -> act.updatePlace(
                                placeView.placeTitle,
                                placeView.placeId
                            )
                            is EvidenceFileActivity -> act.updatePlace(placeView.placeTitle, placeView.placeId)
                            is EvidenceContentActivity -> act.updatePlace(placeView.placeTitle, placeView.placeId)
                            is RegisterActivity -> act.updatePlace(placeView.placeTitle, placeView.placeId)
                            is ModifyOfficeActivity -> act.updatePlace(placeView.placeTitle, placeView.placeId)
                        }
                    }
                }
            }.setFullScreen(false)
                .setCancelable(true)
                .setCustomLayoutParams(RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dialogHeight))
                .setAlign(BaseDialog.ALIGN.BOTTOM)
            dialog.show()
        }
    }

}
