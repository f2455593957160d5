package com.calrera.plankchallenge.dialogs

import android.app.Activity
import android.app.TimePickerDialog
import android.content.ContextWrapper
import android.content.DialogInterface
import android.widget.TimePicker
import com.calrera.plankchallenge.R
import com.calrera.plankchallenge.utils.AppContextHelper
import com.calrera.plankchallenge.helpers.ApiLevelChecker
import kotlin.properties.Delegates

class ReminderTimePicker(ctx: Activity, private val listener: OnTimeSelectedListener) : ContextWrapper(ctx), TimePickerDialog.OnTimeSetListener, DialogInterface.OnClickListener {

    /**
     * On KitKat and later, this is true each time the picker shows, so a time is reported only after
     * the custom Set button is pressed.
     */
    private var cancelled = true
    private var timePickerDialog: TimePickerDialog by Delegates.notNull()

    init {
        val today = AppContextHelper.currentCalendar()
        timePickerDialog = TimePickerDialog(ctx, this,
                AppContextHelper.hourOf(today), AppContextHelper.minuteOf(today), false)
        if (ApiLevelChecker.isKitKatOrLater) {
            // These buttons route clicks through onClick, so the cancel flag is set before the
            // dialog acts. show() replaces Set's listener with the dialog's own, so showAt routes
            // Set here again.
            timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, AppContextHelper.getString(this, R.string.set), this)
            timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, AppContextHelper.getString(this, android.R.string.cancel), this)
        } else {
            // Before KitKat there are no custom buttons, so every onTimeSet is passed on to the
            // listener.
            cancelled = false
        }
    }

    fun showAt(hour: Int, minute: Int) {
        if (ApiLevelChecker.isKitKatOrLater) cancelled = true
        timePickerDialog.updateTime(hour, minute)
        timePickerDialog.show()
        timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            onClick(timePickerDialog, DialogInterface.BUTTON_POSITIVE)
            timePickerDialog.dismiss()
        }
    }

    override fun onTimeSet(picker: TimePicker?, hour: Int, minute: Int) {
        if (!cancelled) {
            listener.onTimeSelected(hour, minute)
        }
    }


    /**
     * The flag must be set before the click is forwarded, because forwarding the positive button
     * can call onTimeSet.
     */
    override fun onClick(di: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> {
                cancelled = true
                timePickerDialog.onClick(di, which)
            }
            DialogInterface.BUTTON_POSITIVE -> {
                cancelled = false
                timePickerDialog.onClick(di, which)
            }
        }
    }

    interface OnTimeSelectedListener {
        fun onTimeSelected(hour: Int, minute: Int)
    }
}
