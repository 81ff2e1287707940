/*
 * Displays one visitor's registration details and submits that visitor's entrance or exit.
 * onCreate calls initData, which reads the intent extras written by startNewActivity and calls
 * loadVisitorInfo. Its getVisitorFields callback stores the confirmation flags and visitorPerId,
 * then fills vm.rvAdapter with one flat list of header, field, photo and memo items. State 3 only
 * shows recorded entrance and exit data; any other state adds an editable memo plus photo and
 * ChildItem7 items. selStatus, visitorEntrance and visitorExit read what that callback set, and
 * each commit posts JSON with the user token and finishes on success.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.application.MyApplication
import com.yd.ydcheckinginsystem.databinding.ActivityVisitorInfoBinding
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.activity.base.NewBaseActivity
import com.yd.ydcheckinginsystem.ui.modular.visitor.util.VisitorCustomInfo
import com.yd.ydcheckinginsystem.ui.modular.visitor.util.VisitorField
import com.yd.ydcheckinginsystem.ui.modular.visitor.util.getVisitorFields
import com.yd.ydcheckinginsystem.util.AppUtil
import com.yd.ydcheckinginsystem.util.StringCallback
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * Post picker request code; selPostInfo and onActivityResult use the same value 3093 as a literal.
 */
const val REQUEST_CODE_SEL_POST = 3093

class VisitorInfoActivity : NewBaseActivity() {

    override fun getTitleText(): String {
        return "入场确认"
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_visitor_info
    }

    override fun getViewModelClass(): Class<VisitorInfoVm> {
        return VisitorInfoVm::class.java
    }

    private lateinit var vm: VisitorInfoVm
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before anything else so the caller, which started this screen with request code
        // 2018, receives RESULT_OK however the screen closes.
        setResult(Activity.RESULT_OK)

        // vm must be assigned before initData, because the load callback writes into its LiveData
        // and adapter.
        vm = viewModel as VisitorInfoVm
        (binding as ActivityVisitorInfoBinding).vm = vm

        initData()
    }

    lateinit var visitorCustomInfo: VisitorCustomInfo
    var postInfo: PostItem? = null
    private var visitorState: Int = 0
    private fun initData() {
        // Both !! calls throw if the extra is missing, so callers should start this screen through
        // startNewActivity.
        visitorCustomInfo = intent.extras!!.getParcelable("KEY_VISITOR_CUSTOM")!!
        visitorState = intent.extras!!.getInt("KEY_VISITOR_STATE", 0)

        // State 3 is the read-only view; the post extra is read only in other states, matching
        // what startNewActivity writes.
        if (visitorState != 3)
            postInfo = intent.extras!!.getParcelable("KEY_VISITOR_POST_INFO")

        vm.toolbarData.value?.titleText =
            if (visitorState == 3) "查看详细" else "现场确认"
        loadVisitorInfo()
    }

    /**
     * 选择访客岗位信息
     */
    fun selPostInfo() {
        // The picked post returns in onActivityResult when the result code is 2929 and the request
        // code is 3093.
        VisitorSelectPostActivity.startNewActivity(
            this,
            visitorCustomInfo,
            1,
            3093
        )
    }

    /**
     * Set only inside the load callback; it sits at index 0 of the adapter list, which
     * onActivityResult refreshes after a post change.
     */
    private lateinit var groupItem1: GroupItem1
    /**
     * childItem7, picTitleGroup and picItem are built only when the state is not 3; selStatus uses
     * all three.
     */
    lateinit var childItem7: ChildItem7
    lateinit var picTitleGroup: GroupItem2
    lateinit var picItem: ChildItem5
    /**
     * Empty until the load replaces it with the memo item added last; both commit methods send its
     * field as memo. In state 3 with both memos present, it ends as the exit memo.
     */
    private var childItem6 = ChildItem6("", "")
    private fun loadVisitorInfo() {
        // it is the JSON response; getString, getInt, getLong and getJSONArray throw JSONException
        // when a key is missing, while the opt calls below fall back to defaults.
        getVisitorFields(this, visitorCustomInfo.token, visitorCustomInfo.visitorId) {
            visitorPerId = it.getString("personId")

            val fieldList = ArrayList<VisitorField>()
            val jsonArray = it.getJSONArray("fields")
            // Every field object must carry all six keys, since each is read with a throwing
            // getter.
            for (i in 0 until jsonArray.length()) {
                val fieldObj = jsonArray.getJSONObject(i)
                fieldList.add(
                    VisitorField(
                        fieldObj.getInt("certType"),
                        fieldObj.getString("fieldName"),
                        fieldObj.getInt("inputType"),
                        fieldObj.getString("jsonName"),
                        fieldObj.getString("value"),
                        fieldObj.getString("typeOpts")
                    )
                )
            }

            confirmMethod = it.getInt("confirmMethod")
            reconfirmMethod = it.getInt("reconfirmMethod")
            // Booleans are mapped onto the same codes the other flags use: 1 means yes and 2 means
            // no.
            entranceImagesConfirm = if (it.getBoolean("entranceImagesConfirm")) 1 else 2
            exitImagesConfirm = if (it.getBoolean("exitImagesConfirm")) 1 else 2

            // Created anew on each load and added first, so the header is always at position 0.
            groupItem1 = GroupItem1()

            val list = arrayListOf<Any>()
            val list1 = arrayListOf<ChildItem1>()
            val list2 = arrayListOf<ChildItem2>()
            val list5 = arrayListOf<ChildItem1>()

            // Formatted once and appended to the visiting time as the end of its range.
            val expirationTime =
                AppUtil.getUnixTimeToString(it.getLong("expirationTime"), "yyyy/MM/dd HH:mm")

            list.add(groupItem1)
            var purposeType = ""
            var itemFieldHost: ChildItem1? = null
            var itemFieldPurpose: ChildItem1? = null
            var itemFieldVisitingTime: ChildItem1? = null
            var isCarry = true
            var carId2: ChildItem2? = null
            // Fields are handled in response order, so isCarry and purposeType only affect later
            // fields. For example, a vehicleNumber listed before hasAccompanyingVehicle is shown
            // even if the vehicle answer is no, because isCarry starts true.
            for (field in fieldList) {
                when (field.inputType) {
                    // Text-like fields: visitedPerson uses the host format and vehicleNumber
                    // depends on isCarry. Both names go to the header, and everything else becomes
                    // a plain row.
                    1, 9 -> {
                        when (field.jsonName) {
                            "visitedPerson" -> itemFieldHost =
                                ChildItem1(getFieldHostStr(field))

                            "vehicleNumber" -> {//携带车的时候才显示车牌
                                if (isCarry)
                                    list1.add(ChildItem1(getFieldStr(field)))
                            }
                            "englishName" -> {
                                groupItem1.englishName = getFieldStr(field)
                            }
                            "visitorName" -> {
                                groupItem1.visitorName = getFieldStr(field)
                            }
                            else -> {
                                list1.add(ChildItem1(getFieldStr(field)))
                            }
                        }
                    }
                    // A later host field overwrites an earlier one, so only one host row is shown.
                    7 ->
                        itemFieldHost = ChildItem1(getFieldHostStr(field))

                    // carId2 holds a ChildItem2 whose second slot is still open. Photos fill that
                    // slot before a new row is started, so consecutive photos pair up across types
                    // 6 and 10.
                    10 -> {//证件照片、证件正面照、证件反面照
                        // purposeType is 护照 only after an earlier option field whose selected text
                        // was 护照; in that case each field is a single page photo.
                        if (purposeType == "护照") {//证件主页照片
                            val verifyInfo = VerifyInfo("证件主页照片", field.value)
                            if (carId2 == null) {
                                carId2 = ChildItem2(verifyInfo)
                                list2.add(carId2)
                            } else {
                                carId2.vi2 = verifyInfo
                                carId2 = null
                            }
                        } else {
                            var front = field.value
                            var opposite = ""
                            // Without a comma, the whole value is the front and the back is empty;
                            // for example, "f.jpg,b.jpg" gives front f.jpg and back b.jpg.
                            if (field.value.contains(",")) {
                                val split = field.value.split(",")
                                front = if (split.isNotEmpty()) split[0] else ""
                                opposite = if (split.size > 1) split[1] else ""
                            }
                            val frontVi = VerifyInfo("证件正面照片", front)
                            val oppositeVi = VerifyInfo("证件反面照片", opposite)
                            // With no open row, both sides fill one new row; otherwise the front
                            // closes the open row and the back opens a new one.
                            if (carId2 == null) {
                                list2.add(ChildItem2(frontVi, oppositeVi))
                            } else {
                                carId2.vi2 = frontVi
                                carId2 = ChildItem2(oppositeVi)
                                list2.add(carId2)
                            }
                        }
                    }
                    // A later purpose field replaces an earlier one.
                    11 -> itemFieldPurpose = ChildItem1(getFieldPurposeStr(field))

                    // One photo per field; for example, three type 6 fields give one full row with
                    // photos one and two, plus a row holding only photo three.
                    6 -> {
                        val verifyInfo = VerifyInfo(field.fieldName, field.value)
                        if (carId2 == null) {
                            carId2 = ChildItem2(verifyInfo)
                            list2.add(carId2)
                        } else {
                            carId2.vi2 = verifyInfo
                            carId2 = null
                        }
                    }

                    // Option fields show the selected option's text rather than its stored value.
                    2, 8 -> {
                        val fieldOptsStr = getFieldOptsStr(field)
                        if ("护照" == fieldOptsStr) {
                            purposeType = "护照"
                        } else if ("hasAccompanyingVehicle" == field.jsonName) {
                            // Only the value "1" counts as bringing a vehicle.
                            isCarry = "1" == field.value
                        }
                        list1.add(ChildItem1("${field.fieldName}：$fieldOptsStr"))
                    }
                    3 -> groupItem1.photoUrl = field.value

                    // field.value is read as a Unix time; a non-numeric value throws
                    // NumberFormatException.
                    4 -> {
                        if ("visitingTime" == field.jsonName)
                            // visitingTime becomes a range row ending at expirationTime and goes
                            // to list5; other time fields become plain rows that include seconds.
                            itemFieldVisitingTime =
                                ChildItem1(
                                    "${field.fieldName}：",
                                    AppUtil.getUnixTimeToString(
                                        field.value.toLong(),
                                        "yyyy/MM/dd HH:mm"
                                    ) + "\n~" + expirationTime
                                )
                        else
                            list1.add(
                                ChildItem1(
                                    "${field.fieldName}：" + AppUtil.getUnixTimeToString(
                                        field.value.toLong(),
                                        "yyyy/MM/dd HH:mm:ss"
                                    )
                                )
                            )
                    }
                }
            }
            // Host, purpose and visiting time rows go into list5 in this fixed order, whatever
            // order the fields came in.
            if (itemFieldHost != null)
                list5.add(itemFieldHost)
            if (itemFieldPurpose != null)
                list5.add(itemFieldPurpose)
            if (itemFieldVisitingTime != null)
                list5.add(itemFieldVisitingTime)

            // Final order: header, text rows, document photo rows, ChildItem3, list5 rows,
            // ChildItem4, then the state-specific items. selStatus counts positions from the end,
            // so items added after this point change where it inserts.
            list.addAll(list1)
            list.addAll(list2)
            list.add(ChildItem3())
            list.addAll(list5)
            list.add(ChildItem4())

            if (visitorState == 3) {
                // A positive entrance time marks a recorded entrance; without one, no entrance
                // details or items are added.
                val entranceTime = it.optLong("entranceTime", 0)
                if (entranceTime > 0) {
                    vm.entranceTimeStr.value =
                        "入场时间：" + AppUtil.getUnixTimeToString(entranceTime, "yyyy/MM/dd HH:mm:ss")
                    val entranceLocation = it.getString("entranceLocation")
                    vm.entranceLocStr.value =
                        "入场位置：" + (if (TextUtils.isEmpty(entranceLocation)) "--" else entranceLocation)
                    // Entrance photos and memo appear only when entrance needed confirmation, and
                    // the photos only when they were required; each stored photo gets isHideDel
                    // true.
                    if (1 == confirmMethod) {
                        if (1 == entranceImagesConfirm) {
                            val jsonArray = it.getJSONArray("entrancePhoto");
                            val urls = ArrayList<PicInfo>();
                            for (i in 0 until jsonArray.length()) {
                                urls.add(PicInfo(jsonArray.getString(i), true))
                            }
                            list.add(GroupItem2("入场现场照片"))
                            list.add(ChildItem5(urls))
                        }
                        list.add(GroupItem2("入场备注"))
                        childItem6 =
                            ChildItem6(it.getString("entranceMemo"), "入场备注", false)
                        list.add(childItem6)
                    }
                }
                // isLeave defaults to 1 when absent and exitTime to 0, which is still formatted;
                // the exit section also needs reconfirmMethod 1.
                val isLeave = it.optInt("isLeave", 1)
                val exitTime = it.optLong("exitTime", 0)
                if (1 == isLeave && 1 == reconfirmMethod) {
                    vm.exitTimeStr.value =
                        "离场时间：" + AppUtil.getUnixTimeToString(exitTime, "yyyy/MM/dd HH:mm:ss")
                    val exitLocation = it.getString("exitLocation")
                    vm.exitLocStr.value =
                        "离场位置：" + if (TextUtils.isEmpty(exitLocation)) "--" else exitLocation
                    if (1 == exitImagesConfirm) {
                        val jsonArray = it.getJSONArray("exitPhoto");
                        val urls = ArrayList<PicInfo>();
                        for (i in 0 until jsonArray.length()) {
                            urls.add(PicInfo(jsonArray.getString(i), true))
                        }
                        list.add(GroupItem2("离场现场照片"))
                        list.add(ChildItem5(urls))
                    }
                    list.add(GroupItem2("离场备注"))
                    childItem6 =
                        ChildItem6(it.getString("exitMemo"), "离场备注", false)
                    list.add(childItem6)
                }
            } else {

                // The post line is shown only when a post was passed in; otherwise
                // onActivityResult sets it later.
                if (postInfo != null)
                    groupItem1.postName = "当前岗位：${postInfo?.postName}"

                childItem7 = ChildItem7()

                picTitleGroup = GroupItem2("现场照片")

                // pics starts with one empty entry and is the list given to picItem; the commit
                // methods skip entries whose url is null.
                pics = arrayListOf(PicInfo())
                picItem = ChildItem5(pics)

                // Unless both confirm methods are 1, the screen is fixed to entrance (status 1)
                // with no ChildItem7 in the list. In that case the photo section shows only if
                // entrance photos are required.
                if (!(1 == confirmMethod && 1 == reconfirmMethod)) {
                    childItem7.status = 1
                    if (1 == entranceImagesConfirm) {
                        list.add(picTitleGroup)
                        list.add(picItem)
                    }
                }

                // The editable memo header and item always follow; they are two of the last three
                // positions that selStatus counts from.
                list.add(GroupItem2("备注"))
                childItem6 = ChildItem6("", "备注", true)
                list.add(childItem6)

                // When both methods are 1, ChildItem7 is added last and no photo section is shown
                // until selStatus adds it.
                if (1 == confirmMethod && 1 == reconfirmMethod) {
                    list.add(childItem7)
                }
            }

            vm.visitorState.value = visitorState
            // Replaces the adapter's data with the built list.
            vm.rvAdapter.setNewData(list)
        }
    }

    /**
     * Formats "name：value", using 无 for an empty value; for example, name "Phone" with value ""
     * gives "Phone：无".
     */
    private fun getFieldStr(field: VisitorField): String {
        return "${field.fieldName}：${if (TextUtils.isEmpty(field.value)) "无" else field.value}"
    }

    /**
     * typeOpts must be a JSON array of objects with value and text keys. Returns the text of the
     * first option whose value equals field.value, or 无 if none match. For example,
     * [{"value":"1","text":"Yes"}] with value "1" gives "Yes".
     */
    private fun getFieldOptsStr(field: VisitorField): String {
        val jsonArray = JSONArray(field.typeOpts)
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            if (jsonObject.getString("value") == field.value)
                return jsonObject.getString("text")
        }
        return "无"
    }

    /**
     * field.value must be a JSON object with personName; deptName is optional and, when present,
     * is followed by a dash. For example, {"personName":"P","deptName":"D"} gives "name：D-P", and
     * without deptName it gives "name：P".
     */
    private fun getFieldHostStr(field: VisitorField): String {
        val jsonObject = JSONObject(field.value)
        val hostName = jsonObject.getString("personName")
        val deptName = jsonObject.optString("deptName", "")
        return "${field.fieldName}：${if (TextUtils.isEmpty(deptName)) "" else "$deptName-"}" +
                if (TextUtils.isEmpty(hostName)) "无" else hostName
    }

    /**
     * field.value must be a JSON object with a text key; an empty text shows 无.
     */
    private fun getFieldPurposeStr(field: VisitorField): String {
        val purposeType = JSONObject(field.value).getString("text")
        return "${field.fieldName}：" + if (TextUtils.isEmpty(purposeType)) "无" else purposeType
    }

    /**
     * 选择入场/离场状态
     */
    fun selStatus() {
        // Needs a non-3 state, where childItem7 is initialised. Status 1 uses the entrance photo
        // flag and status 2 the exit one. Inserting at size minus 3 puts the photo title and
        // picItem just before the memo header, since the list then ends with the memo header, memo
        // and ChildItem7. For example, with 10 items the title lands at 7 and picItem at 8. The
        // contains check prevents a second insertion.
        when (childItem7.status) {
            1 -> {
                if (1 == entranceImagesConfirm) {
                    if (!vm.rvAdapter.data.contains(picTitleGroup)) {
                        vm.rvAdapter.addData(vm.rvAdapter.data.size - 3, picTitleGroup)
                        vm.rvAdapter.addData(vm.rvAdapter.data.size - 3, picItem)
                        // Redraws the last three rows, which now hold the memo rows shifted by the
                        // insert.
                        vm.rvAdapter.notifyItemRangeChanged(vm.rvAdapter.data.size - 3, 3)
                    }
                } else {
                    vm.rvAdapter.remove(picTitleGroup)
                    vm.rvAdapter.remove(picItem)
                    vm.rvAdapter.notifyItemRangeChanged(vm.rvAdapter.data.size - 3, 3)
                }
            }
            2 -> {
                if (1 == exitImagesConfirm) {
                    if (!vm.rvAdapter.data.contains(picTitleGroup)) {
                        vm.rvAdapter.addData(vm.rvAdapter.data.size - 3, picTitleGroup)
                        vm.rvAdapter.addData(vm.rvAdapter.data.size - 3, picItem)
                        vm.rvAdapter.notifyItemRangeChanged(vm.rvAdapter.data.size - 3, 3)
                    }
                } else {
                    vm.rvAdapter.remove(picTitleGroup)
                    vm.rvAdapter.remove(picItem)
                    vm.rvAdapter.notifyItemRangeChanged(vm.rvAdapter.data.size - 3, 3)
                }
            }
        }
    }

    /**
     * These stay at their defaults until the load callback overwrites them; a commit before that
     * sees 2 and an empty person id.
     */
    private var visitorPerId = "" //访客身份id
    private var confirmMethod = 2 //1.入场需要确认 2.入场不需要确认 入场确认方式
    private var reconfirmMethod = 2 //1.入场确认后离场需要再次确认 2.入场确认后离场不再需要确认
    private var entranceImagesConfirm = 2 //入场是否需要上传照片确认 1是2否
    private var exitImagesConfirm = 2 //离场是否需要上传照片确认 1是2否

    /**
     * Replaced during the load with a one-entry list for non-3 states.
     */
    private var pics: MutableList<PicInfo> = ArrayList()
    fun visitorEntrance() {

        // Checks the required flag on visitorCustomInfo, not the loaded entranceImagesConfirm.
        // Since pics starts with one empty entry, at least one more entry is needed. The request
        // is sent only when the dialog is confirmed.
        if (1 == visitorCustomInfo.entranceImagesConfirmRequired && pics.size <= 1) {
            toast("请上传现场照片！")
            return
        }

        AppUtil.showUserDialog(
            this,
            "",
            "确定访客入场吗？"
        ) {
            commitVisitorEntrance()
        }
    }

    private fun commitVisitorEntrance() {
        val url = "https://api.example/rel/api/visitingInfo/into" //入场
        val params = RequestParams(url)
        params.addHeader("token", (application as MyApplication).user.token)
        val sb = StringBuilder()
        // Builds the pic value from the file name after the last '/' of each url, joined with '|'.
        // For example, "a/b/1.jpg" and "c/2.png" give "1.jpg|2.png", and a url without '/' is kept
        // whole. Nothing is added unless entrance photos are required.
        if (1 == entranceImagesConfirm) {
            for (picItem in pics) {
                val url = picItem.url
                if (url != null) {
                    sb.append(url.subSequence(url.lastIndexOf('/') + 1, url.length))
                    sb.append("|")
                }
            }
            // Drops the trailing '|'.
            if (sb.isNotEmpty())
                sb.delete(sb.length - 1, sb.length)
        }
        params.isAsJsonContent = true
        val json = JSONObject()
        json.put(
            "id",
            visitorCustomInfo.visitorId
        )
        // With no post, put with a null value leaves postName out of the body.
        json.put("postName", postInfo?.postName)
        // Sends the memo from whichever ChildItem6 the load added last.
        json.put("memo", childItem6.field)
        json.put("pic", sb.toString())
        params.bodyContent = json.toString()
        LogUtil.d(params.toString())
        // The returned cancel handle goes to the progress dialog shown after the request starts;
        // both callbacks dismiss that dialog.
        val cancel = x.http().post(params, object : StringCallback(this@VisitorInfoActivity) {
            override fun onResultSuccess(result: String) {
                LogUtil.d(result)
                val obj: JSONObject
                try {
                    obj = JSONObject(result)
                    // Succeeds only when success reads as "1"; optString also turns a number 1
                    // into "1". Otherwise the server msg, or a default message, is shown and the
                    // screen stays open.
                    if ("1" == obj.optString("success", "")) {
                        toast("入场成功！")
                        // The caller receives the RESULT_OK set in onCreate.
                        animFinish()
                    } else {
                        toast(obj.optString("msg", "数据提交失败，请稍后重试！"))
                    }
                } catch (e: JSONException) {
                    LogUtil.e("onSuccess", e)
                    toast("数据提交失败，请稍后重试！")
                }
                dismissProgressDialog()
            }

            override fun onError(e: Throwable, isOnCallback: Boolean) {
                toast("数据提交失败，请检查您的网络连接是否正常！")
                dismissProgressDialog()
                LogUtil.e("onError", e)
            }
        })
        showProgressDialog("正在提交数据...", null, cancel)
    }


    fun visitorExit() {

        // Same check as visitorEntrance, but using the exit required flag.
        if (1 == visitorCustomInfo.exitImagesConfirmRequired && pics.size <= 1) {
            toast("请上传现场照片！")
            return
        }

        AppUtil.showUserDialog(
            this,
            "",
            "确定访客离场吗？"
        ) {
            commitVisitorExit()
        }
    }

    private fun commitVisitorExit() {
        val url = "https://api.example/rel/api/visitingInfo/out" //离场
        val params = RequestParams(url)
        params.addHeader("token", (application as MyApplication).user.token)
        val sb = StringBuilder()
        // Same pic encoding as the entrance commit, but gated on exitImagesConfirm.
        if (1 == exitImagesConfirm) {
            for (picItem in pics) {
                val url = picItem.url
                if (url != null) {
                    sb.append(url.subSequence(url.lastIndexOf('/') + 1, url.length))
                    sb.append("|")
                }
            }
            if (sb.isNotEmpty())
                sb.delete(sb.length - 1, sb.length)
        }
        params.isAsJsonContent = true
        val json = JSONObject()
        json.put(
            "id",
            visitorCustomInfo.visitorId
        )
        // Unlike entrance, the exit body also carries the personId read during the load, which is
        // empty if the load has not run.
        json.put("visitorIds", visitorPerId)
        json.put("postName", postInfo?.postName)
        json.put("memo", childItem6.field)
        json.put("pic", sb.toString())
        params.bodyContent = json.toString()
        LogUtil.d(params.toString())
        val cancel = x.http().post(params, object : StringCallback(this@VisitorInfoActivity) {
            override fun onResultSuccess(result: String) {
                LogUtil.d(result)
                val obj: JSONObject
                try {
                    obj = JSONObject(result)
                    // Same success rule as the entrance commit.
                    if ("1" == obj.optString("success", "")) {
                        toast("离场成功！")
                        animFinish()
                    } else {
                        toast(obj.optString("msg", "数据提交失败，请稍后重试！"))
                    }
                } catch (e: JSONException) {
                    LogUtil.e("onSuccess", e)
                    toast("数据提交失败，请稍后重试！")
                }
                dismissProgressDialog()
            }

            override fun onError(e: Throwable, isOnCallback: Boolean) {
                toast("数据提交失败，请检查您的网络连接是否正常！")
                dismissProgressDialog()
                LogUtil.e("onError", e)
            }
        })
        showProgressDialog("正在提交数据...", null, cancel)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 2929 is the result code the post picker must return for request code 3093; data!! and
        // extras!! throw if it returns none. The new post is used by later commits and shown by
        // refreshing header row 0.
        if (resultCode == 2929 && requestCode == 3093)  {
            postInfo = data!!.extras!!.getParcelable("KEY_VISITOR_POST_INFO")

            groupItem1.postName = "当前岗位：${postInfo?.postName}"
            vm.rvAdapter.notifyItemChanged(0)
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        @JvmStatic
        fun startNewActivity(
            baseActivity: BaseActivity, visitorCustomInfo: VisitorCustomInfo, visitorState: Int,
            postInfo: PostItem? = null
        ) {
            // visitorState 3 opens the read-only view and skips the post extra; the screen is
            // started for result with request code 2018.
            val intent = Intent(baseActivity, VisitorInfoActivity::class.java)
            intent.putExtra("KEY_VISITOR_CUSTOM", visitorCustomInfo)
            intent.putExtra("KEY_VISITOR_STATE", visitorState)
            if (visitorState != 3)
                intent.putExtra("KEY_VISITOR_POST_INFO", postInfo)
            baseActivity.animStartActivityForResult(intent, 2018)
        }
    }
}
