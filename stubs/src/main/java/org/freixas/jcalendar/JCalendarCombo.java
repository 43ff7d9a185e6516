/*
 * Stand-in for org.freixas.jcalendar.JCalendarCombo (a date picker combo box), which no package
 * registry serves. Only the members the project's four callers use.
 */
package org.freixas.jcalendar;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Combo box showing one date (or none). Opening it shows a month calendar to pick the day from,
 * with a time field when the style includes the time. When editable, typed text is read with the
 * date format.
 */
public class JCalendarCombo extends JComboBox
{
	public static final int DISPLAY_DATE = 1;
	public static final int DISPLAY_TIME = 2;
	public static final int DISPLAY_DATETIME = 3;

	private final int style;
	private final boolean isTodayDisplayed;
	private final Locale locale;
	private final String timePattern;
	private Calendar calendar;
	private DateFormat dateFormat;
	private JPopupMenu calendarPopup;
	/** True while the shown text is being replaced, so that change is not read back as input. */
	private boolean refreshing = false;
	/** Month shown in the popup. */
	private Calendar shownMonth;

	public JCalendarCombo(int style, boolean isTodayDisplayed)
	{
		this(Calendar.getInstance(), Locale.getDefault(), style, isTodayDisplayed, "HH:mm:ss", false);
	}

	public JCalendarCombo(int style, boolean isTodayDisplayed, boolean isNullAllowed)
	{
		this(Calendar.getInstance(), Locale.getDefault(), style, isTodayDisplayed, "HH:mm:ss", isNullAllowed);
	}

	public JCalendarCombo(Calendar calendar, Locale locale, int style, boolean isTodayDisplayed,
			String timePattern, boolean isNullAllowed)
	{
		this.style = style;
		this.isTodayDisplayed = isTodayDisplayed;
		this.locale = locale;
		this.timePattern = timePattern;
		this.calendar = (Calendar) calendar.clone();
		if (style == DISPLAY_DATE)
			dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
		else if (style == DISPLAY_TIME)
			dateFormat = new SimpleDateFormat(timePattern, locale);
		else
			dateFormat = new SimpleDateFormat(
					((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, locale)).toPattern() + " " + timePattern,
					locale);
		addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				// The calendar is shown in place of the combo box's list.
				SwingUtilities.invokeLater(() -> {
					JCalendarCombo.super.setPopupVisible(false);
					showCalendar();
				});
			}
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
			public void popupMenuCanceled(PopupMenuEvent e) {}
		});
		addActionListener(e -> {
			if (isEditable() && !refreshing)
				parseEditorText();
		});
		refreshText();
	}

	public void setDate(Date date)
	{
		if (date == null)
			calendar = null;
		else
		{
			calendar = Calendar.getInstance(locale);
			calendar.setTime(date);
		}
		refreshText();
	}

	/**
	 * The shown date, null when there is none.
	 */
	public Date getDate()
	{
		return (calendar == null) ? null : calendar.getTime();
	}

	/**
	 * A copy of the shown date, null when there is none.
	 */
	public Calendar getCalendar()
	{
		return (calendar == null) ? null : (Calendar) calendar.clone();
	}

	public void setDateFormat(DateFormat format)
	{
		dateFormat = format;
		refreshText();
	}

	public void hideCalendar()
	{
		if (calendarPopup != null)
			calendarPopup.setVisible(false);
	}

	private void refreshText()
	{
		String text = (calendar == null) ? "" : dateFormat.format(calendar.getTime());
		refreshing = true;
		try
		{
			removeAllItems();
			addItem(text);
			setSelectedItem(text);
		}
		finally
		{
			refreshing = false;
		}
	}

	private void parseEditorText()
	{
		Object item = getEditor().getItem();
		String text = (item == null) ? "" : item.toString().trim();
		if (text.isEmpty())
			return;
		try
		{
			Date date = dateFormat.parse(text);
			if (calendar == null || !date.equals(calendar.getTime()))
				setDate(date);
		}
		catch (ParseException e)
		{
			refreshText();
		}
	}

	private void showCalendar()
	{
		if (!isEnabled() || !isShowing())
			return;
		shownMonth = Calendar.getInstance(locale);
		if (calendar != null)
			shownMonth.setTime(calendar.getTime());
		calendarPopup = new JPopupMenu();
		calendarPopup.setLayout(new BorderLayout());
		fillPopup();
		calendarPopup.show(this, 0, getHeight());
	}

	private void fillPopup()
	{
		calendarPopup.removeAll();
		JPanel header = new JPanel(new BorderLayout());
		JButton prev = new JButton("<");
		JButton next = new JButton(">");
		prev.addActionListener(e -> { shownMonth.add(Calendar.MONTH, -1); fillPopup(); });
		next.addActionListener(e -> { shownMonth.add(Calendar.MONTH, 1); fillPopup(); });
		header.add(prev, BorderLayout.WEST);
		header.add(new JLabel(new SimpleDateFormat("MMMM yyyy", locale).format(shownMonth.getTime()),
				SwingConstants.CENTER), BorderLayout.CENTER);
		header.add(next, BorderLayout.EAST);
		calendarPopup.add(header, BorderLayout.NORTH);

		if (style != DISPLAY_TIME)
		{
			JPanel days = new JPanel(new GridLayout(0, 7));
			String[] names = new DateFormatSymbols(locale).getShortWeekdays();
			int first = shownMonth.getFirstDayOfWeek();
			for (int i = 0; i < 7; i++)
				days.add(new JLabel(names[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
			Calendar day = (Calendar) shownMonth.clone();
			day.set(Calendar.DAY_OF_MONTH, 1);
			int blanks = (day.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
			for (int i = 0; i < blanks; i++)
				days.add(new JLabel());
			int max = day.getActualMaximum(Calendar.DAY_OF_MONTH);
			for (int d = 1; d <= max; d++)
			{
				final int dayOfMonth = d;
				JButton button = new JButton(String.valueOf(d));
				button.setMargin(new java.awt.Insets(1, 1, 1, 1));
				if (calendar != null && calendar.get(Calendar.YEAR) == shownMonth.get(Calendar.YEAR)
						&& calendar.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH)
						&& calendar.get(Calendar.DAY_OF_MONTH) == d)
					button.setFont(button.getFont().deriveFont(java.awt.Font.BOLD));
				button.addActionListener(e -> pickDay(dayOfMonth));
				days.add(button);
			}
			calendarPopup.add(days, BorderLayout.CENTER);
		}

		JPanel south = new JPanel();
		if (style != DISPLAY_DATE)
		{
			SpinnerDateModel model = new SpinnerDateModel(calendar == null ? new Date() : calendar.getTime(), null, null,
					Calendar.MINUTE);
			JSpinner time = new JSpinner(model);
			time.setEditor(new JSpinner.DateEditor(time, timePattern));
			time.addChangeListener(e -> pickTime((Date) time.getValue()));
			south.add(time);
		}
		if (isTodayDisplayed)
		{
			JButton today = new JButton("Today");
			today.addActionListener(e -> { setDate(new Date()); hideCalendar(); });
			south.add(today);
		}
		JButton close = new JButton("OK");
		close.addActionListener(e -> hideCalendar());
		south.add(close);
		calendarPopup.add(south, BorderLayout.SOUTH);
		calendarPopup.pack();
		calendarPopup.revalidate();
		calendarPopup.repaint();
	}

	private void pickDay(int dayOfMonth)
	{
		Calendar c = (calendar == null) ? Calendar.getInstance(locale) : (Calendar) calendar.clone();
		c.set(shownMonth.get(Calendar.YEAR), shownMonth.get(Calendar.MONTH), dayOfMonth);
		setDate(c.getTime());
		if (style == DISPLAY_DATE)
			hideCalendar();
		else
			fillPopup();
	}

	private void pickTime(Date time)
	{
		Calendar t = Calendar.getInstance(locale);
		t.setTime(time);
		Calendar c = (calendar == null) ? Calendar.getInstance(locale) : (Calendar) calendar.clone();
		c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
		c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
		c.set(Calendar.SECOND, t.get(Calendar.SECOND));
		setDate(c.getTime());
	}
}
