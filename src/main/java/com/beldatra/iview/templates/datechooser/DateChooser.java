/*
 * Adds a daylight-saving checkbox to the inherited date chooser, so the user can pick between the
 * two instants of a wall-clock time that repeats when DST ends, and warns about a typed time that
 * falls in the hour skipped when DST starts. Each text edit goes through documentListener to
 * doEmptyTimeValidation, which calls fireValueChanged: that refreshes the checkbox through
 * setDstState and then notifies the registered ChangeListeners. getCalendar applies the checkbox
 * choice to the returned value through setDSTOffset. The flags isRemoval, isResetStart and
 * isUserEnabled switch off parts of this path during programmatic sets, during the deferred
 * clearing of the field and during clicks on the checkbox.
 */
package com.beldatra.iview.templates.datechooser;

import com.beldatra.imap12.util.dateChooser.InmDateChooser;
import com.beldatra.imap12.util.dateChooser.InmDateDocument;
import com.beldatra.imap12.util.dateChooser.InmFormatDocument;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.format.FormatException;
import com.beldatra.iview.util.format.TimeDateFormatUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 *
 * <p> Title: 日期时间组件 </p>
 *
 */
@SuppressWarnings("serial")
public class DateChooser extends InmDateChooser {

	/**
	 * Enabled only while the entered time lies in the repeated DST hour; its selection then
	 * decides the DST_OFFSET that getCalendar returns.
	 */
	private JCheckBox dstCheck = null;

	/**
	 * ChangeListeners in registration order; addChangeListener keeps null and duplicate entries
	 * out.
	 */
	private Vector listenerList = new Vector(10);

	private ChangeEvent changeEvt = new ChangeEvent(this);	// 值变化事件

	private static final double DOUBLE_WIDTH = 0.1;

	private static final int MINUTE = 60000;	// 一分钟的毫秒的值

	/**
	 * True only while a click on the checkbox is being reported, so that fireValueChanged does not
	 * let setDstState overwrite the user's choice.
	 */
	private boolean isUserEnabled = false;

	/**
	 * Whether the last calendar passed in had a positive DST_OFFSET; in the repeated hour
	 * setDstState uses this to preselect the checkbox.
	 */
	private boolean isCalendarDST = false;	// 标识Calendar是否为附加时区的时间

	private Calendar locCalendar = null;	// 原每次重设时间

	private boolean isResetStart = false;	// 编辑空的起始时间时是否已重设

	/**
	 * While true, doEmptyTimeValidation stops before the skipped-time check, so programmatic sets
	 * and deletions raise no dialog.
	 */
	private boolean isRemoval = false;	// 是否为每删除调用每次都会触发一次

	/**
	 * Recomputed by setDstState on each value change; setDSTOffset and doEmptyTimeValidation read
	 * it.
	 */
	private boolean isDuplicateTime = false;	// 是否为夏令时重叠时间
	
	/**
	 * 使用默认格式构造
	 *
	 */
	public DateChooser() {
		super();

		jbInit(null);
	}
	
	/**
	 *@param formatFlag 格式标志
	 */
	public DateChooser(byte formatFlag) {

		super(formatFlag, new GregorianCalendar());

		jbInit(null);
	}

	/**
	 *@param formatFlag 格式标志
	 *@param timezone 时区对象
	 */
	public DateChooser(byte formatFlag, TimeZone timezone) {
		this(formatFlag, new GregorianCalendar(timezone));
	}
	
	/**
	 *@param timezone 时区对象
	 */
	public DateChooser (TimeZone timezone) {
		// Uses format flag 3 with a calendar in the given zone.
		this((byte) 3, new GregorianCalendar(timezone));
	}

	/**
	 *@param formatFlag 格式标志
	 *@param calendar 日期对象
	 */
	public DateChooser(byte formatFlag, Calendar calendar) {

		super(formatFlag, calendar);

		jbInit(calendar);
	}
	
	/**
	 *@param calendar 日期对象
	 */
	public void setCalendar(Calendar calendar) {
		
		// Marks this change as a removal so the document events raised by super.setCalendar do not
		// run the skipped-time check.
		isRemoval = true;
		
		// 存储设置的日期
		locCalendar = calendar;
		if (null != calendar) {
			// Remembers which of the two possible instants the caller meant, in case the time lies
			// in the repeated hour.
			isCalendarDST = calendar.get(Calendar.DST_OFFSET) > 0;
		}
		super.setCalendar(calendar);

		isRemoval = false;
	}

	/**
	 * 组件初始化
	 *
	 */
	private void jbInit(Calendar calendar) {

		locCalendar = calendar;

		// 控件位置
		int gridX = getCompIndex();

		// CheckBox
		dstCheck = new JCheckBox(res.getString("DST"));
		dstCheck.setName("DateChooser_DSTCheck");

		// Report the click with isUserEnabled set, so listeners see the new choice through
		// getCalendar while setDstState leaves the checkbox alone.
		dstCheck.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				isUserEnabled = true;

				fireChageEvent();

				isUserEnabled = false;
			}
		});
		dstCheck.setPreferredSize(new Dimension(dstCheck.getPreferredSize().width, 21));

		// Placed in the next free column, spanning both rows, with weighty DOUBLE_WIDTH.
		add(dstCheck, new GridBagConstraints(gridX, 0, 1, 2, 0.0, DOUBLE_WIDTH
				, GridBagConstraints.WEST, GridBagConstraints.NONE
				, new Insets(0, 0, 0, 0), 0, 0));
		// Stays disabled until setDstState finds the time in the repeated hour.
		dstCheck.setEnabled(false);
		
		isDuplicateTime = false;

		isCalendarDST = false;
		if (calendar != null) {
			isCalendarDST = calendar.get(Calendar.DST_OFFSET) > 0;
		}

		//是否可见由系统属性决定
		dstCheck.setVisible(Boolean.valueOf(System.getProperty("iview.datechooser.dstvisible", "true")));

		addDocumentListener(documentListener);
		// Sets the initial checkbox state for the starting value.
		fireValueChanged(changeEvt);
	}

	/**
	 *记录改变事件
	 *
	 */
	private void doEmptyTimeValidation(final DocumentEvent e) {

		// True only while the deferred task clears the field; the clear itself must not be
		// validated again.
		if (isResetStart) return;

		// Refresh the checkbox and notify listeners first, so isDuplicateTime and the checkbox are
		// current before the checks below.
		fireValueChanged(changeEvt);

		// 单值编辑校验
		if (null != oldValue && !isDuplicateTime && !dstCheck.isSelected()) {

			// 操作中是移除动作就返回
			if(isRemoval) return;

			final Calendar calendar = getCalendar(true);
			final Calendar calendar1 = (Calendar) calendar.clone();
			// Checked on a clone, so the calendar used to build the message is not changed.
			boolean isJumping = isJumpingTime(calendar1);

			// 该时间为跳跃时间（即此时间有缩短，然后自动追加）
			if (isJumping) {

				String message = null;
				final TimeZone timezone = calendar.getTimeZone();
				if (timezone instanceof SimpleTimeZone) {

					// Reads the zone's private startTime field, the DST start time in
					// milliseconds, to describe the skipped interval.
					int startTime
						= ((Integer) ReflectionUtilities.getFieldByObject(
								timezone, "startTime")).intValue();

					// 获取跳跃时间的历法时间描述
					Calendar calendar2
						= (Calendar) calendar.clone();
					calendar2.set(Calendar.HOUR, 0);
					calendar2.set(Calendar.MINUTE, 0);
					calendar2.set(Calendar.SECOND, 0);
					calendar2.set(Calendar.MILLISECOND, 0);

					if (startTime == 0) {
						calendar2.set(Calendar.HOUR_OF_DAY, 2);
					} else {
						calendar2.set(Calendar.HOUR_OF_DAY, 0);
					}
					calendar2.setTimeInMillis(calendar2
							.getTimeInMillis() + startTime - 1);
					String startDate
						= TimeDateFormatUtil.getFormatDate(calendar2);

					Calendar calendar3 = (Calendar) calendar.clone();
					calendar3.set(Calendar.HOUR, 0);
					calendar3.set(Calendar.MINUTE, 0);
					calendar3.set(Calendar.SECOND, 0);
					calendar3.set(Calendar.MILLISECOND, 0);
					if (startTime == 0) {
						calendar3.set(Calendar.HOUR_OF_DAY, 1);
					} else {
						calendar3.set(Calendar.HOUR_OF_DAY, 0);
					}
					// Last skipped millisecond. For example, startTime 7200000 with savings of
					// 3600000 gives 10799999, which getFormatedTime shows as 02:59:59, while
					// startTime shows as 02:00:00.
					int endTime = startTime + timezone.getDSTSavings() - 1;
					calendar3.setTimeInMillis(calendar3
							.getTimeInMillis() + endTime);
					String endDate = TimeDateFormatUtil.getFormatDate(calendar3);

					// 拼接跳跃时间段描述 " (起始日期 起始时间~结束日期 结束时间) "
					String timeDetail = " (" + startDate + ' '
							+ getFormatedTime(startTime) + '~'
							+ endDate + ' '
							+ getFormatedTime(endTime) + ") ";

					message = res.getString("Emptystart")
							+ timeDetail + res.getString("Emptyend");

					timeTextField.setToolTipText(res.getString("Emptytip") + timeDetail);

				} else {
					message = res.getString("Empty");
				}

				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), message);

				// The field is cleared later rather than inside this document event. isResetStart
				// stops the clear from being validated again and stops setDstState from running.
				// Listeners are told about the empty value in a further deferred step, after the
				// flag has been reset.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {

						Document document = e.getDocument();

						if (document instanceof InmDateDocument) {

							isResetStart = true;

							((InmDateDocument) document).getTextComponent().setText("");
							((InmDateDocument) document).getTextComponent().setCaretPosition(0);
							isResetStart = false;

							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									fireValueChanged(changeEvt);
								}
							});
						}
					}
				});
			}
		}
	}

	/**
	 *值改变事件处理
	 *
	 */
	private void fireValueChanged(ChangeEvent e) {

		if (!isUserEnabled) {
			setDstState();
		}

		ChangeListener listener = null;
		int count = listenerList.size();
		for (int i = 0; i < count; i++) {
			listener = (ChangeListener) listenerList.elementAt(i);

			listener.stateChanged(e);
		}
	}

	/**
	 *添加值改变事件处理器
	 *
	 */
	public void addChangeListener(ChangeListener changelisener) {
		// Ignores null and listeners that are already registered, so each listener is notified
		// once per change.
		if (null != changelisener
				&& !listenerList.contains(changelisener)) {

			listenerList.add(changelisener);
		}
	}

	/**
	 *移除值改变事件处理器
	 *
	 */
	public void removeChangeListener(ChangeListener changelisener) {

		listenerList.remove(changelisener);
	}


	/**
	 *根据时区相关信息判断该时间是否为夏令时重叠时间
	 *@param calendar 当前时间 timezone 时区信息
	 * @return boolean
	 */
	private boolean isDuplicateTime(Calendar calendar, TimeZone timezone) {
		
		Calendar calendar1 = (Calendar) calendar.clone();

		// Despite its name, this holds true when the time is not in daylight time.
		boolean inDaylightTime
			= !timezone.inDaylightTime(calendar.getTime());

		// Steps back by the DST savings in minutes, for example -3600000 / 60000 = -60. A time
		// outside DST whose value one saving earlier is inside DST lies in the repeated hour.
		calendar1.add(Calendar.MINUTE, -timezone.getDSTSavings() / MINUTE);
		boolean overlapTime
			= timezone.inDaylightTime(calendar1.getTime());

		return overlapTime && inDaylightTime;
	}

	/**
	 *判断此时间是否为跳跃时间
	 *@param calendar 当前时间
	 * @return boolean
	 */
	private boolean isJumpingTime(Calendar calendar) {

		if (null != calendar) {
			TimeZone timezone = calendar.getTimeZone();

			// The hour as held by the component, compared with the hour the calendar ended up
			// with; they differ when the calendar has moved an entered hour that does not exist.
			String localtime = get(Calendar.HOUR);

			if (timezone.useDaylightTime() && null != localtime) {
				int realTime = Integer.parseInt(localtime);
				int calendarTime = 0;
				if (is12_HourLock()) {
					calendarTime = calendar.get(Calendar.HOUR);

					// In 12-hour mode, noon and midnight are entered as 12 but Calendar.HOUR
					// reports 0, so 12 is mapped to 0 before comparing.
					if (realTime == 12 && calendarTime == 0) {
						realTime = 0;
					}
				} else {
					calendarTime = calendar.get(Calendar.HOUR_OF_DAY);
				}

				return calendarTime != realTime;
			}
		}

		return false;
	}

	/**
	 *设置禁用状态
	 *
	 */
	public void setEnabled(boolean flag) {
		super.setEnabled(flag);

		// Disabling always disables the checkbox; enabling lets setDstState decide, because the
		// checkbox may only be enabled for a repeated time.
		if (!flag) {
			dstCheck.setEnabled(flag);
		} else {
			setDstState();
		}
	}

	/**
	 *根据时区相关信息设置Checkbox状态
	 *
	 */
	private void setDstState() {
		//当为清空模式下不做任何操作 
		if(isResetStart) return;
		
		Calendar calendar = super.getCalendar(true);
		
		if (null == calendar) return;
		
		TimeZone timezone = calendar.getTimeZone();
		
		if (timezone.useDaylightTime()) {
			boolean isDst = false;
			
			//是否处于夏令时
			isDst = timezone.inDaylightTime(calendar.getTime());

			// Stored for setDSTOffset and doEmptyTimeValidation; for a zone without DST it keeps
			// its previous value.
			isDuplicateTime = isDuplicateTime(calendar, timezone);

			if (isEnabled()) {
				dstCheck.setEnabled(isDuplicateTime);
			}
			
			//是否为夏令时重叠时间
			if (isDuplicateTime) {
				// In the repeated hour the zone cannot tell the two instants apart, so the
				// checkbox follows the DST state of the calendar last passed in, or is selected
				// when none was passed.
				if (null != locCalendar) {
					isDst = isCalendarDST;
				} else {
					isDst = isDuplicateTime;
				}
			} 
			
			//判断是否为空
			String timeStr = getTextField().getText();
			
			// A text that starts with a space counts as an empty time, so the checkbox is cleared.
			if (null != timeStr && ' ' == timeStr.charAt(0)) {
				isDst = false;
			}
			dstCheck.setSelected(isDst);
		}
	}

	/**
	 *获取当前时间值
	 *
	 * @return Calendar
	 */
	public Calendar getCalendar() {

		Calendar calendar = super.getCalendar();

		return setDSTOffset(calendar);
	}

	/**
	 *获取当前时间值
	 *
	 * @return Calendar
	 */
	public Calendar getCalendar(boolean isToValidation) {

		Calendar calendar = super.getCalendar(isToValidation);

		return setDSTOffset(calendar);
	}

	private Calendar setDSTOffset(Calendar calendar) {
		// Only a time in the repeated hour is changed: a selected checkbox sets the zone's full
		// DST savings, and an unselected one sets zero, choosing the later instant.
		if (isDuplicateTime && null != calendar) {
			if (dstCheck.isSelected()) {
				calendar.set(Calendar.DST_OFFSET
						, calendar.getTimeZone().getDSTSavings());
			} else {
				calendar.set(Calendar.DST_OFFSET, 0);
			}
		}

		return calendar;
	}

	/**
	 *设置DST显示
	 *
	 */
	public void setDSTVisible(boolean flag) {
		//是否可见由系统属性决定
		String visiable = System.getProperty("iview.datechooser.dstvisible", "true");
		dstCheck.setVisible(flag && Boolean.valueOf(visiable));
	}

	/**
	 *获取DST是否可见
	 *
	 * @return boolean
	 */
	public boolean isDSTVisible() {

		return dstCheck.isVisible();
	}

	/**
	 *获得以 HH:MM:SS 格式表示的时间段
	 *
	 * @return String 格式化后的时间
	 */
	private String getFormatedTime(int time) {

		// Splits the milliseconds into hours, minutes and seconds, with hours wrapped to 0..23. On
		// a format error it returns null.
		int second = time / 1000;
		String sS = Integer.toString(second % 60);
		String sM = Integer.toString((second % 3600) / 60);
		String sH = Integer.toString((second / 3600) % 24);

		if (sS.length() < 2) {
			sS = '0' + sS;
		}
		if (sM.length() < 2) {
			sM = '0' + sM;
		}
		if (sH.length() < 2) {
			sH = '0' + sH;
		}

		String systemTimeStr = null;
		try {
			systemTimeStr = TimeDateFormatUtil.getFormatTime(
					Integer.parseInt(sH), Integer.parseInt(sM), Integer.parseInt(sS));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}
		return systemTimeStr;
	}

	/**
	 *
	 * 鉴听器
	 *
	 * */
	private transient DocumentListener documentListener
		= new javax.swing.event.DocumentListener() {

		// listeners
		public void changedUpdate(DocumentEvent e) {

			doEmptyTimeValidation(e);
		}

		public void insertUpdate(DocumentEvent e) {

			doEmptyTimeValidation(e);
		}

		public void removeUpdate(DocumentEvent e) {
			
			// Unless InmFormatDocument.zFlag is set, a deletion is treated as a removal and skips
			// the skipped-time check; the flag is reset afterwards.
			if (InmFormatDocument.zFlag) {
				isRemoval = false;
			} else {
				isRemoval = true;
			}
			
			doEmptyTimeValidation(e);
			
			isRemoval = false;
		}
	};
}
