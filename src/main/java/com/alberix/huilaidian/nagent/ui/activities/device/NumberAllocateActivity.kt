/*
 * Screen where the user picks how many devices to allocate, or to take back when the
 * ALLOCATE_TYPE_IS_BACK flag is set. On start it sends the category scene and the starting number
 * from the intent to the server. The reply fills in the maximum count, the finish number and the
 * device list. As the user types, a watcher checks the count against that maximum and enables or
 * disables the complete button. On click, the first N devices go as JSON to the next screen, which
 * the same flag chooses.
 */
package com.alberix.huilaidian.nagent.ui.activities.device

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.AllotEndEquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.AllocateEquipSN
import com.alberix.huilaidian.nagent.trans.respbean.AllotEndEquipReqParam
import com.alberix.huilaidian.nagent.trans.respbean.Equip
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import com.alberix.huilaidian.nagent.util.onClick

class NumberAllocateActivity : BaseActivity() {
    /**
     * Stays "0" until the server replies, so any positive entry counts as too large until then; a
     * null reply sets it to "", which also reads as 0.
     */
    private var maxNum: String = "0"
    /**
     * Raw text of the input field; the click handler uses it as the number of devices to send.
     */
    private var inputNum: String = "0"
    /**
     * Replaced by the server's device list, in server order; an empty list if the reply has none.
     */
    private var csnList: List<AllocateEquipSN> = mutableListOf()

    //触摸事件
    private fun isShouldHideKeyboard(v: View, event: MotionEvent): Boolean {
        // Returns true only for an EditText when the touch falls outside its on-screen rectangle;
        // any other view never hides the keyboard.
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            // Bounds are strict, so a touch exactly on an edge counts as outside; with left 100
            // and width 200, only 100 < x < 300 is inside.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    override fun getLayoutId(): Int = R.layout.activity_number_allocate

    override fun getTitleId(): Int = if (AppConfig.getBooleanValue("ALLOCATE_TYPE_IS_BACK", false))R.string.number_back else R.string.number_allocate

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // Falls back to the input field when nothing has focus, so the hit test always has a
            // view.
            val v = currentFocus ?: findViewById<ETextWithDelete>(R.id.etInputNum)
            // Focus is cleared on every press, before the hit test.
            findViewById<ETextWithDelete>(R.id.etInputNum).clearFocus()
            if (isShouldHideKeyboard(v, ev)) {
                hideSoftKeyboard(v)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun initView() {
        findViewById<ETextWithDelete>(R.id.etInputNum).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                inputNum = findViewById<ETextWithDelete>(R.id.etInputNum).text.toString()
                // Valid only for 1..max inclusive; empty or non-numeric text counts as 0. With max
                // 5, "5" enables the button, while "6", "0" and "" disable it.
                if (inputNum.toIntOrNull() ?: 0 > maxNum.toIntOrNull() ?: 0 || inputNum.toIntOrNull() ?: 0 <= 0) {
                    findViewById<TextView>(R.id.tvNumberAllocateTitle).setTextColor(Color.parseColor("#FF0000"))
                    findViewById<TextView>(R.id.tvMaxNumberAllocateNum).setTextColor(Color.parseColor("#FF0000"))
                    findViewById<Button>(R.id.buttonAllocateComplete).setBackgroundResource(R.drawable.bg_button_gradient_transparent)
                    findViewById<Button>(R.id.buttonAllocateComplete).isEnabled = false
                } else {
                    findViewById<TextView>(R.id.tvNumberAllocateTitle).setTextColor(Color.parseColor("#333333"))
                    findViewById<TextView>(R.id.tvMaxNumberAllocateNum).setTextColor(Color.parseColor("#333333"))
                    findViewById<Button>(R.id.buttonAllocateComplete).setBackgroundResource(R.drawable.bg_button_gradient)
                    findViewById<Button>(R.id.buttonAllocateComplete).isEnabled = true
                }
            }

        })

        // The input field takes focus as soon as the screen opens.
        findViewById<ETextWithDelete>(R.id.etInputNum).requestFocus()
        findViewById<ETextWithDelete>(R.id.etInputNum).isFocusableInTouchMode = true
        findViewById<ETextWithDelete>(R.id.etInputNum).isFocusable = true
        val initialNumber = intent.getStringExtra("NUMBER_ALLOCATE_SELECTED")
        findViewById<TextView>(R.id.tvInitialNumber)?.text = initialNumber
        // The limits are checked only when the text changes, so a value typed before this reply
        // arrives is not re-checked.
        AllotEndEquipInterfaceImpl(this).queryAllotEndEquip(AllotEndEquipReqParam(intent.getStringExtra("CATEGORY_SCENE"), initialNumber)) {
            val respDetail = it.respDetail
            findViewById<TextView>(R.id.tvMaxNumberAllocateNum)?.text = respDetail?.max
            findViewById<TextView>(R.id.tvFinishNumber)?.text = respDetail?.endEquipCsn
            csnList = respDetail?.equipList ?: mutableListOf()
            maxNum = respDetail?.max ?: ""
        }

        findViewById<Button>(R.id.buttonAllocateComplete).onClick {
            findViewById<ETextWithDelete>(R.id.etInputNum).clearFocus()
            val selectedList = mutableListOf<Equip>()
            val intent = if (AppConfig.getBooleanValue("ALLOCATE_TYPE_IS_BACK", false)) {
                Intent(this, AllocateNextActivity::class.java)
            } else {
                Intent(this, SelectServiceActivity::class.java)
            }
            // Each server entry is copied into an Equip with its csn and sn.
            csnList.forEach {
                selectedList.add(Equip(it.equipCsn, it.equipSn))
            }
            // The button is only enabled for a count in 1..max, so input 3 sends the first three
            // entries.
            val gson = Gson()
            // 只传递前 inputNum 台设备
            intent.putExtra("JSON_SELECTED_LIST", gson.toJson(selectedList.subList(0, inputNum.toIntOrNull() ?: 0), object : TypeToken<MutableList<Equip>>() {}.type))
            // Forwards the category scene so the next screen works in the same scene.
            intent.putExtra("CATEGORY_SCENE", this.intent.getStringExtra("CATEGORY_SCENE"))
            startActivity(intent)
        }
    }

}
