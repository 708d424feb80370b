package com.branetec.rosaryspanish;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Counts the Ave Marías of one decade: each tap on the bead adds one, and the tap after the
 * tenth starts a new decade at one.
 */
public class BeadCounterActivity extends AppCompatActivity {

	int count = 0;
	TextView txtCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bead_counter);

		txtCount = (TextView) findViewById(R.id.txtCount);
		showCount();

		findViewById(R.id.btnBead).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				count = count % 10 + 1;
				showCount();
			}
		});
	}

	private void showCount() {
		txtCount.setText(getString(R.string.bead_count, count));
	}
}
