package com.seltezo.hdcamera.gui.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.seltezo.hdcamera.R

// Asks for a new nickname and hands it to the listener
class EditDialog(context: Context?) : Dialog(context!!) {

    interface EditNickNameListener {
        fun onNickNameChanged(nickName: String?)
    }

    private var listener: EditNickNameListener? = null
    private val input = EditText(context)

    init {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER_HORIZONTAL
        layout.addView(input)
        val confirm = Button(context)
        confirm.setText(R.string.dialog_btn_confirm)
        confirm.setOnClickListener {
            listener?.onNickNameChanged(input.text?.toString())
            dismiss()
        }
        layout.addView(confirm)
        setContentView(layout)
    }

    fun setEditNickNameListener(listener: EditNickNameListener) {
        this.listener = listener
    }
}
