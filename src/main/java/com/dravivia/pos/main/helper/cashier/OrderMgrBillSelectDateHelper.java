/*
 * Shows a strip of seven day cells covering the six days before today plus today, each labelled
 * with a weekday character and a day of month, and lets the user pick one. The constructor finds
 * the views, attaches the click listener, builds the seven date models once and fills the labels.
 * mCurSelect is shared by onClick, refreshView and resetData: 0 means nothing is picked and 1 to 7
 * name a cell, which maps to dateModels index mCurSelect - 1. A subclass learns of a new pick
 * through onSelect.
 */
package com.dravivia.pos.main.helper.cashier;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.dravivia.pos.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description: 账单日期条件筛选工具类
 */

public abstract class OrderMgrBillSelectDateHelper implements View.OnClickListener {
	private View mRootView;
	/**
	 * Selected cell number: 0 for none, otherwise 1 to 7, matching rl_1 through rl_7; a fresh
	 * helper starts with no cell picked.
	 */
	private int mCurSelect = 0;

	private RelativeLayout rl_1;
	private TextView tv_1;
	private TextView tv_1_date_day;
	private RelativeLayout rl_date_1;

	private RelativeLayout rl_2;
	private TextView tv_2;
	private TextView tv_2_date_day;
	private RelativeLayout rl_date_2;

	private RelativeLayout rl_3;
	private TextView tv_3;
	private TextView tv_3_date_day;
	private RelativeLayout rl_date_3;

	private RelativeLayout rl_4;
	private TextView tv_4;
	private TextView tv_4_date_day;
	private RelativeLayout rl_date_4;

	private RelativeLayout rl_5;
	private TextView tv_5;
	private TextView tv_5_date_day;
	private RelativeLayout rl_date_5;

	private RelativeLayout rl_6;
	private TextView tv_6;
	private TextView tv_6_date_day;
	private RelativeLayout rl_date_6;

	private RelativeLayout rl_7;
	private TextView tv_7;
	private TextView tv_7_date_day;
	private RelativeLayout rl_date_7;

	/**
	 * Background for the picked day label; the unpicked one is null, so setBackground clears any
	 * earlier highlight.
	 */
	private Drawable DRAWABLE_SELECT;
	private Drawable DRAWABLE_NO_SELECT;
	/**
	 * White day text on the highlighted cell and a dark grey on the others.
	 */
	private int COLOR_SELECT = Color.parseColor("#FFFFFF");
	private int COLOR_NO_SELECT = Color.parseColor("#535A5F");
	/**
	 * Seven models ordered oldest first, so position n - 1 belongs to cell n.
	 */
	private List<SelectDateModel> dateModels = new ArrayList<>();


	/**
	 * Rejects a null root view up front, because every view lookup below goes through it.
	 */
	public OrderMgrBillSelectDateHelper(View rootView) {
		if (rootView == null)
			throw new IllegalArgumentException("rootView can not be null");
		mRootView = rootView;

		// Views must be found before listeners are attached and before refreshViewData writes
		// their text.
		initViews();
		initListener();

		DRAWABLE_SELECT = mRootView.getContext().getResources().getDrawable(R.drawable.shape_blue_circle_bg);
		DRAWABLE_NO_SELECT = null;

		// Offsets run -6 to 0, so index 0 is six days ago and index 6 is today; the dates are
		// worked out only here, in the constructor.
		dateModels.add(getOldDate(0, -6));
		dateModels.add(getOldDate(1, -5));
		dateModels.add(getOldDate(2, -4));
		dateModels.add(getOldDate(3, -3));
		dateModels.add(getOldDate(4, -2));
		dateModels.add(getOldDate(5, -1));
		dateModels.add(getOldDate(6, 0));

		// Only fills the labels; no cell is highlighted until the first click.
		refreshViewData();
		Logger.d("dateModels = " + dateModels.toString());

	}

	/**
	 * Writes cell n's weekday character and day of month from dateModels.get(n - 1).
	 */
	private void refreshViewData() {
		tv_1.setText(getWeekStr(dateModels.get(0).getWeek()));
		tv_2.setText(getWeekStr(dateModels.get(1).getWeek()));
		tv_3.setText(getWeekStr(dateModels.get(2).getWeek()));
		tv_4.setText(getWeekStr(dateModels.get(3).getWeek()));
		tv_5.setText(getWeekStr(dateModels.get(4).getWeek()));
		tv_6.setText(getWeekStr(dateModels.get(5).getWeek()));
		tv_7.setText(getWeekStr(dateModels.get(6).getWeek()));

		tv_1_date_day.setText(String.valueOf(dateModels.get(0).getDayOfMonth()));
		tv_2_date_day.setText(String.valueOf(dateModels.get(1).getDayOfMonth()));
		tv_3_date_day.setText(String.valueOf(dateModels.get(2).getDayOfMonth()));
		tv_4_date_day.setText(String.valueOf(dateModels.get(3).getDayOfMonth()));
		tv_5_date_day.setText(String.valueOf(dateModels.get(4).getDayOfMonth()));
		tv_6_date_day.setText(String.valueOf(dateModels.get(5).getDayOfMonth()));
		tv_7_date_day.setText(String.valueOf(dateModels.get(6).getDayOfMonth()));
	}

	private void initViews() {
		rl_1 = (RelativeLayout) mRootView.findViewById(R.id.rl_1);
		rl_2 = (RelativeLayout) mRootView.findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) mRootView.findViewById(R.id.rl_3);
		rl_4 = (RelativeLayout) mRootView.findViewById(R.id.rl_4);
		rl_5 = (RelativeLayout) mRootView.findViewById(R.id.rl_5);
		rl_6 = (RelativeLayout) mRootView.findViewById(R.id.rl_6);
		rl_7 = (RelativeLayout) mRootView.findViewById(R.id.rl_7);

		tv_1 = (TextView) mRootView.findViewById(R.id.tv_1);
		tv_2 = (TextView) mRootView.findViewById(R.id.tv_2);
		tv_3 = (TextView) mRootView.findViewById(R.id.tv_3);
		tv_4 = (TextView) mRootView.findViewById(R.id.tv_4);
		tv_5 = (TextView) mRootView.findViewById(R.id.tv_5);
		tv_6 = (TextView) mRootView.findViewById(R.id.tv_6);
		tv_7 = (TextView) mRootView.findViewById(R.id.tv_7);

		tv_1_date_day = (TextView) mRootView.findViewById(R.id.tv_1_date_day);
		tv_2_date_day = (TextView) mRootView.findViewById(R.id.tv_2_date_day);
		tv_3_date_day = (TextView) mRootView.findViewById(R.id.tv_3_date_day);
		tv_4_date_day = (TextView) mRootView.findViewById(R.id.tv_4_date_day);
		tv_5_date_day = (TextView) mRootView.findViewById(R.id.tv_5_date_day);
		tv_6_date_day = (TextView) mRootView.findViewById(R.id.tv_6_date_day);
		tv_7_date_day = (TextView) mRootView.findViewById(R.id.tv_7_date_day);

		rl_date_1 = (RelativeLayout) mRootView.findViewById(R.id.rl_date_1);
		rl_date_2 = (RelativeLayout) mRootView.findViewById(R.id.rl_date_2);
		rl_date_3 = (RelativeLayout) mRootView.findViewById(R.id.rl_date_3);
		rl_date_4 = (RelativeLayout) mRootView.findViewById(R.id.rl_date_4);
		rl_date_5 = (RelativeLayout) mRootView.findViewById(R.id.rl_date_5);
		rl_date_6 = (RelativeLayout) mRootView.findViewById(R.id.rl_date_6);
		rl_date_7 = (RelativeLayout) mRootView.findViewById(R.id.rl_date_7);

	}

	private void initListener() {
		rl_1.setOnClickListener(this);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_4.setOnClickListener(this);
		rl_5.setOnClickListener(this);
		rl_6.setOnClickListener(this);
		rl_7.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Maps the clicked cell to its number 1 to 7.
		switch (v.getId()) {
			case R.id.rl_1:
				// Tapping the cell that is already picked returns early, so there is no redraw and
				// onSelect is not called again.
				if (mCurSelect == 1) return;
				mCurSelect = 1;
				break;
			case R.id.rl_2:
				if (mCurSelect == 2) return;
				mCurSelect = 2;
				break;
			case R.id.rl_3:
				if (mCurSelect == 3) return;
				mCurSelect = 3;
				break;
			case R.id.rl_4:
				if (mCurSelect == 4) return;
				mCurSelect = 4;
				break;
			case R.id.rl_5:
				if (mCurSelect == 5) return;
				mCurSelect = 5;
				break;
			case R.id.rl_6:
				if (mCurSelect == 6) return;
				mCurSelect = 6;
				break;
			case R.id.rl_7:
				if (mCurSelect == 7) return;
				mCurSelect = 7;
				break;
			default:
				break;
		}

		refreshView();
		// The subclass gets the model for the new pick; cell 3, for example, hands over
		// dateModels.get(2), the day four days before today.
		onSelect(dateModels.get(mCurSelect - 1));

	}

	/**
	 * Gives the picked cell white text and the circle background, and resets the other six; with
	 * mCurSelect 0, all seven are reset.
	 */
	private void refreshView() {
		tv_1_date_day.setTextColor(mCurSelect == 1 ? COLOR_SELECT : COLOR_NO_SELECT);
		tv_2_date_day.setTextColor(mCurSelect == 2 ? COLOR_SELECT : COLOR_NO_SELECT);
		tv_3_date_day.setTextColor(mCurSelect == 3 ? COLOR_SELECT : COLOR_NO_SELECT);
		tv_4_date_day.setTextColor(mCurSelect == 4 ? COLOR_SELECT : COLOR_NO_SELECT);
		tv_5_date_day.setTextColor(mCurSelect == 5 ? COLOR_SELECT : COLOR_NO_SELECT);
		tv_6_date_day.setTextColor(mCurSelect == 6 ? COLOR_SELECT : COLOR_NO_SELECT);
		tv_7_date_day.setTextColor(mCurSelect == 7 ? COLOR_SELECT : COLOR_NO_SELECT);

		tv_1_date_day.setBackground(mCurSelect == 1 ? DRAWABLE_SELECT : DRAWABLE_NO_SELECT);
		tv_2_date_day.setBackground(mCurSelect == 2 ? DRAWABLE_SELECT : DRAWABLE_NO_SELECT);
		tv_3_date_day.setBackground(mCurSelect == 3 ? DRAWABLE_SELECT : DRAWABLE_NO_SELECT);
		tv_4_date_day.setBackground(mCurSelect == 4 ? DRAWABLE_SELECT : DRAWABLE_NO_SELECT);
		tv_5_date_day.setBackground(mCurSelect == 5 ? DRAWABLE_SELECT : DRAWABLE_NO_SELECT);
		tv_6_date_day.setBackground(mCurSelect == 6 ? DRAWABLE_SELECT : DRAWABLE_NO_SELECT);
		tv_7_date_day.setBackground(mCurSelect == 7 ? DRAWABLE_SELECT : DRAWABLE_NO_SELECT);
	}


	/**
	 * Clears the highlight without calling onSelect, so the subclass has to reset its own filter.
	 */
	public void resetData() {
		mCurSelect = 0;
		refreshView();
	}

	/**
	 * Moves the current date by distanceDay days and records the weekday and day of month of the
	 * result. The Calendar from getInstance is lenient, so an out-of-range day rolls into the next
	 * or previous month.
	 */
	public SelectDateModel getOldDate(int index, int distanceDay) {
		SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
		Date beginDate = new Date();
		Calendar date = Calendar.getInstance();
		date.setTime(beginDate);
		// Example: today the 3rd with distanceDay -6 sets DATE to -3, which rolls back to the 27th
		// when the previous month has 30 days.
		date.set(Calendar.DATE, date.get(Calendar.DATE) + distanceDay);

		try {
			Date endDate = dft.parse(dft.format(date.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SelectDateModel model = new SelectDateModel();
		model.setIndex(index);
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week runs 0 to 6 with
		// Sunday as 0, the range getWeekStr expects.
		model.setWeek(date.get(Calendar.DAY_OF_WEEK) - 1);
		model.setDayOfMonth(date.get(Calendar.DAY_OF_MONTH));

		return model;
	}


	/**
	 * Reads the current year from a new default Calendar.
	 */
	public static int getYear() {
		Calendar date = Calendar.getInstance();
		return date.get(Calendar.YEAR);
	}

	public static int getMonth() {
		Calendar date = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
		return date.get(Calendar.MONTH) + 1;
	}

	/**
	 * Holds one cell's data: index is its position 0 to 6 in dateModels, week is 0 to 6 with
	 * Sunday as 0, dayOfMonth is the calendar day. It is a non-static inner class, so every
	 * instance belongs to a helper instance.
	 */
	public class SelectDateModel {
		private int index;
		private int week;
		private int dayOfMonth;

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getWeek() {
			return week;
		}

		public void setWeek(int week) {
			this.week = week;
		}

		public int getDayOfMonth() {
			return dayOfMonth;
		}

		public void setDayOfMonth(int dayOfMonth) {
			this.dayOfMonth = dayOfMonth;
		}

		@Override
		public String toString() {
			return "SelectDateModel{" +
							"index=" + index +
							", week=" + week +
							", dayOfMonth=" + dayOfMonth +
							'}';
		}
	}

	/**
	 * Called only from onClick, after the selection has changed; the constructor and resetData
	 * never call it.
	 */
	protected abstract void onSelect(SelectDateModel dateModel);

	/**
	 * 获取周几
	 */
	private static String getWeekStr(int week) {
		// Values 0 to 6 get one weekday character each, with 0 being Sunday's; any other value
		// leaves the label empty.
		String weekStr = "";
		switch (week) {
			case 0:
				weekStr = "日";
				break;
			case 1:
				weekStr = "一";
				break;
			case 2:
				weekStr = "二";
				break;
			case 3:
				weekStr = "三";
				break;
			case 4:
				weekStr = "四";
				break;
			case 5:
				weekStr = "五";
				break;
			case 6:
				weekStr = "六";
				break;
		}
		return weekStr;
	}
}
