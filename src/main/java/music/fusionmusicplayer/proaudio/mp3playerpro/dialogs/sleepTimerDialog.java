/*
 * Lets the user enter a sleep-timer length as hours, minutes and seconds, and reports start, stop
 * or reset to the caller through callbackListner using the TIMER_ constants. Start validates the
 * fields, stores the total in milliseconds under PREF_KEY_TOTAL_SLEEP_TIME and notifies the
 * listener; stop and reset clear PREF_KEY_IS_TIMER_START before notifying. setStartStop reads that
 * flag to choose the button shown, and runs on create, reset, stop and each updateUI. The caller
 * pushes the remaining time back through updateUI, which fills and locks the fields.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

import music.fusionmusicplayer.proaudio.mp3playerpro.PrefHelper;
import music.fusionmusicplayer.proaudio.mp3playerpro.R;

public class sleepTimerDialog extends Dialog implements
		android.view.View.OnClickListener {

	public Activity activity;
	private callbackListner listner =null;
    private EditText edt_hours, edt_minute, edt_second;
	private Button btn_reset, btn_start, btn_stop;
	/**
	 * Codes passed to onSuccess so the caller can tell which button fired.
	 */
	public static final int TIMER_START =0;
	public static final int TIMER_STOP =1;
	public static final int TIMER_RESET =2;



	public interface callbackListner {
		void onSuccess(int from);
	}

	public sleepTimerDialog(Activity activity, callbackListner listner) {
		super(activity);
		this.activity = activity;
		this.listner = listner;

	}

	/**
	 * Start and stop share one slot with exactly one visible, chosen from the stored flag with
	 * false as default, so with no flag saved the start button shows.
	 */
	private void setStartStop() {

		if (PrefHelper.getBoolean(PrefHelper.PREF_KEY_IS_TIMER_START, false)) {

			btn_start.setVisibility(View.GONE);
			btn_stop.setVisibility(View.VISIBLE);
		} else {

			btn_start.setVisibility(View.VISIBLE);
			btn_stop.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reset:

			edt_hours.setText("");
			edt_minute.setText("");
			edt_second.setText("");
			edt_hours.setHint("00");
			edt_minute.setHint("00");
			edt_second.setHint("00");
			edt_hours.setEnabled(true);
			edt_minute.setEnabled(true);
			edt_second.setEnabled(true);
			// The flag is written before setStartStop reads it, so the start button comes back
			// right away.
			PrefHelper.setBoolean(PrefHelper.PREF_KEY_IS_TIMER_START, false);
			setStartStop();
			if (listner != null) {
				listner.onSuccess(TIMER_RESET);
			}

			break;
		case R.id.btn_start:
			String str_hours = edt_hours.getText().toString().trim();
			String str_minute = edt_minute.getText().toString().trim();
			String str_second = edt_second.getText().toString().trim();

			long hour = 0L;
			long min = 0L;
			long sec = 0L;

			// Empty fields count as zero, so entering only minutes is enough.
			if (str_hours.length() > 0)
				hour = Long.parseLong(str_hours);
			if (str_minute.length() > 0)
				min = Long.parseLong(str_minute);
			if (str_second.length() > 0)
				sec = Long.parseLong(str_second);

			// Each field is bounded on its own: hours up to 23, minutes and seconds up to 59, so
			// the longest timer is 23:59:59. All-zero input gets its own message, so a zero-length
			// timer is never stored.
			if (hour >= 24 || min >= 60 || sec >= 60) {
				Toast.makeText(activity, "Please enter a valid time!", Toast.LENGTH_SHORT).show();
				return;

			} else if (hour == 0 & min == 0 & sec == 0) {

				Toast.makeText(activity, "Please enter time!", Toast.LENGTH_SHORT).show();
				return;
			}

			// Example: 1 h 30 min 15 s gives 3600 + 1800 + 15 = 5415 seconds, which becomes
			// 5,415,000 milliseconds below.
			long timerTime = (hour * 60 * 60) + (min * 60) + sec;

			timerTime = timerTime * 1000;
			PrefHelper.setLong(PrefHelper.PREF_KEY_TOTAL_SLEEP_TIME, timerTime);
			// Start writes only the total here; it leaves the started flag and button visibility
			// as they were when it tells the listener.
			if (listner != null) {
				listner.onSuccess(TIMER_START);
			}
			break;
		case R.id.btn_stop:
			// Unlike reset, stop leaves the fields and their enabled state untouched.
			PrefHelper.setBoolean(PrefHelper.PREF_KEY_IS_TIMER_START, false);
			setStartStop();
			if (listner != null) {
				listner.onSuccess(TIMER_STOP);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sleep_timer_dialog);

		edt_hours = (EditText) findViewById(R.id.edt_hours);
		edt_minute = (EditText) findViewById(R.id.edt_minute);
		edt_second = (EditText) findViewById(R.id.edt_second);

		btn_reset = (Button) findViewById(R.id.btn_reset);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_stop = (Button) findViewById(R.id.btn_stop);
		btn_reset.setOnClickListener(this);
		btn_start.setOnClickListener(this);
		btn_stop.setOnClickListener(this);
		// Buttons are set on creation so a timer already flagged as running shows stop when the
		// dialog opens.
		setStartStop();
	}

	/**
	 * timeSeconds is scaled to milliseconds here. For example,
	 * 5415 shows 01:30:15. The fields stay disabled until reset re-enables them.
	 */
	public void updateUI(long timeSeconds) {
		setStartStop();

		long timeMillis=timeSeconds*1000;
		// Each unit subtracts the whole larger units: for 3725 seconds, hours is 1, minutes is 62
		// - 60 = 2 and seconds is 3725 - 3720 = 5, shown as 01:02:05. Hours are not wrapped, so
		// 90000 seconds shows 25.
		long hour = TimeUnit.MILLISECONDS.toHours(timeMillis);
		long min = TimeUnit.MILLISECONDS.toMinutes(timeMillis)
				- TimeUnit.HOURS
						.toMinutes(TimeUnit.MILLISECONDS.toHours(timeMillis));
		long sec = TimeUnit.MILLISECONDS.toSeconds(timeMillis)
				- TimeUnit.MINUTES
						.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeMillis));
		String hours = String.format("%02d", hour);
		String minut = String.format("%02d", min);
		String second = String.format("%02d", sec);

		edt_hours.setEnabled(false);
		edt_minute.setEnabled(false);
		edt_second.setEnabled(false);

		edt_hours.setText(hours);
		edt_minute.setText(minut);
		edt_second.setText(second);

	}
}
