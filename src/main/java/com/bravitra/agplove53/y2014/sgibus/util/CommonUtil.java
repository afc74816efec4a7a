/*
 * Static helpers for a bus-arrival Android app. They format strings, dates, times and distances;
 * map route, region, station, congestion and metro codes to Korean labels, colors, icons and
 * alighting distances; pick the theme and locale from stored preferences; check device state such
 * as Play services, data saver, doze mode, ringer mode and running services; show dialogs,
 * snackbars and toasts; and sort BaseVo lists with comparators. The methods are mostly
 * independent: setDozeMode formats its message with fromHtml, showLocationAgree reports problems
 * through showSnackbar, showSnackbar sizes its margin with getDpToPixel, and decimailDistance
 * screens its input with objectisEmpty. Shared state is the static Toast reused by showToast, plus
 * the S_APP_LOCALE, S_APP_THEME and B_LOCATION_USE keys read and written through PreferenceStore.
 * Many parsers catch their own errors and return a sentinel such as "", "-1" or 0 instead of
 * throwing.
 */
package com.bravitra.agplove53.y2014.sgibus.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.material.snackbar.Snackbar;
import com.bravitra.agplove53.y2014.sgibus.MyAround;
import com.bravitra.agplove53.y2014.sgibus.R;
import com.bravitra.agplove53.y2014.sgibus.WebBrowser;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 공통 유틸
 */
public class CommonUtil {
	/**
	 * Log tag passed to every Logger call in this class.
	 */
	public static String TAG = "CommonUtil";

	/**
	 * StringTokenizer's default delimiters are space, tab, newline, carriage return and form feed,
	 * so the tokens are joined with all of these removed: "a b\tc\n" gives "abc". Null or empty
	 * input gives "".
	 */
	public static String removeAllWhiteSpace(String sParam) {
		if (TextUtils.isEmpty(sParam)) {
			return "";
		} else {
			StringBuilder rtnValue = new StringBuilder();
			StringTokenizer st = new StringTokenizer(sParam.trim());
			while (st.hasMoreTokens()) {
				rtnValue.append(st.nextToken());
			}
			return rtnValue.toString();
		}
	}

	/**
	 * XML 태그 사이의 공백을 제거한다.
	 */
	public static String removeXMLWhiteSpace(String str) {
		// Only whitespace lying between a closing '>' and the next '<' is removed, so text inside
		// an element keeps its spaces: "<a> \n <b> x </b>" gives "<a><b> x </b>". Null input
		// throws NullPointerException.
		return str.replaceAll(">\\s*<", "><");
	}

	/**
	 * Returns true only when the lookup reports SUCCESS. Any other status, such as services
	 * missing, disabled or out of date, returns false, and so does an exception thrown during the
	 * lookup.
	 */
	public static boolean isGooglePlayServicesAvailable(Context c) {
		Logger.i(TAG, "CommonUtil.java | isGooglePlayServicesAvailable (line 1673) | = ");
		int status;
		try {
			status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(c);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (status != ConnectionResult.SUCCESS) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * HexColor 유효성 체크.
	 */
	public static boolean HexColorValidator(String sColor) {
		// matches() needs the whole string to be '#' followed by exactly 3, 6 or 8 hex digits.
		// "#fff", "#ff0000" and "#ff000000" pass, while "#ffff" and "ff0000" fail. The pattern is
		// compiled again on every call.
		if (TextUtils.isEmpty(sColor)) {
			return false;
		} else {
			String HEX_PATTERN = "#([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})";
			Pattern pattern = Pattern.compile(HEX_PATTERN);
			Matcher matcher = pattern.matcher(sColor);
			return matcher.matches();
		}
	}

	/**
	 * 두개의 날짜 인자값으로 일수 계산하기. (sBegin 기준으로 sEnd 가 큰 경우 양수, 작은 경우 음수)
	 * 
	 * @param sBegin
	 *            yyyyMMdd
	 * @param sEnd
	 *            yyyyMMdd
	 * @return 일수
	 */
	public static long diffOfDate(String sBegin, String sEnd) throws Exception {
		// Both strings are parsed as midnight in the default time zone. The millisecond difference
		// is then divided by 86,400,000, and integer division truncates toward zero: two days
		// apart gives 2, and an end one day before the begin gives -1. A string that does not
		// parse throws ParseException to the caller.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		Date beginDate = formatter.parse(sBegin);
		Date endDate = formatter.parse(sEnd);
		long diff = endDate.getTime() - beginDate.getTime();
		return diff / (24 * 60 * 60 * 1000);
	}

	/**
	 * 날짜 문자열의 포멧을 변경한다.
	 *
	 * @param sDate 날짜 문자열
	 * @param sOld 기존 포멧
	 * @param sNew 변경할 포멧
	 * @return "" : 실패
	 */
	public static String dateTypeConverter(String sDate, String sOld, String sNew) {
		String result;
		// The formats are built before the try, so an invalid pattern string throws
		// IllegalArgumentException out of the method. Only parse or format failures are turned
		// into "". For example, "0930" read with "HHmm" and written with "HH:mm" gives "09:30".
		SimpleDateFormat oldFormat = new SimpleDateFormat(sOld, Locale.KOREA);
		SimpleDateFormat newFormat = new SimpleDateFormat(sNew, Locale.KOREA);
		try {
			result = newFormat.format(oldFormat.parse(sDate));
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	/**
	 * 밀리초 시간을 입력 포멧의 문자열로 변환한다.
	 *
	 * @param cal 밀리초 시간
	 * @param sFormat 포멧
	 * @return "" : 실패
	 */
	public static String calendarTypeConverter(long cal, String sFormat) {
		String result;
		// SimpleDateFormat.format(Object) accepts the boxed long as epoch milliseconds. As in
		// dateTypeConverter, an invalid pattern throws from the constructor before the try can
		// catch it.
		SimpleDateFormat sdf = new SimpleDateFormat(sFormat, Locale.KOREA);
		try {
			result = sdf.format(cal);
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	/**
	 * 입력된 시간 길이 만큼 현재시간 +(플러스)한다.
	 *
	 * @param sMinute 분
	 * @return
	 */
	public static String addMinuteToTime(String sMinute) {
		String result = "";
		try {
			if (!TextUtils.isEmpty(sMinute.trim())) {
				if (TextUtils.isDigitsOnly(sMinute.trim())) {
					// Input such as " 5" adds 5 minutes. A null, negative or out-of-int value
					// returns "".
					int addMinute = Integer.parseInt(sMinute.trim());

					// Only hour and minute are printed, so any change of day is lost: adding "90"
					// at 23:00 gives "00:30".
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.KOREA);
					Calendar mCal = Calendar.getInstance();
					mCal.add(Calendar.MINUTE, addMinute);
					result = sdf.format(mCal.getTime());
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 입력된 시간 길이 만큼 현재시간 +(플러스)한다.
	 *
	 * @param sSecond 초
	 * @return
	 */
	public static String addSecondToTime(String sSecond) {
		// Same flow as addMinuteToTime, but seconds are added while the output is still "HH:mm":
		// adding "30" at 10:00:45 gives "10:01". Null, blank, signed or non-digit input, or a
		// value too large for an int, returns "".
		String result = "";
		try {
			if (!TextUtils.isEmpty(sSecond.trim())) {
				if (TextUtils.isDigitsOnly(sSecond.trim())) {
					int addSecond = Integer.parseInt(sSecond.trim());

					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.KOREA);
					Calendar mCal = Calendar.getInstance();
					mCal.add(Calendar.SECOND, addSecond);
					result = sdf.format(mCal.getTime());
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 현재 시간 입력값 포멧으로 가져오기
	 * "yyyy/MM/dd HH:mm:ss"
	 * "yyyyMMdd"
	 * @param sFormat String
	 * @return "-1" : 실패
	 */
	public static String getCurrentTime(String sFormat) {
		// The formatter is built inside the try here, so an invalid pattern also yields the "-1"
		// sentinel instead of throwing.
		String result = "-1";
		try {
			long mNow = System.currentTimeMillis();
			SimpleDateFormat sdf = new SimpleDateFormat(sFormat, Locale.KOREA);
			result = sdf.format(new Date(mNow));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 안드로이드 8.X 이상, 기본 데이터 절약 모드 여부
	 * @param context
	 * @return
	 */
	public static boolean getDataSavingMode(Context context) {
		// True only on Android 8.0 (API 26) or later, when the active network is metered and the
		// system reports background restriction as ENABLED. WHITELISTED and DISABLED leave false,
		// as do unmetered networks, older versions and any exception, such as a null
		// ConnectivityManager.
		boolean result = false;
		try {
			int sdkVersion = android.os.Build.VERSION.SDK_INT;
			if (sdkVersion >= android.os.Build.VERSION_CODES.O) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm.isActiveNetworkMetered()) {
					Logger.i(TAG, "CommonUtil.java | getDataSavingMode (line 1832) | = ");
					switch(cm.getRestrictBackgroundStatus()) {
						case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED:
							Logger.i(TAG, "CommonUtil.java | getDataSavingMode (line 1835) | = 데이터 절약 모드이다.");
							result = true;
							break;
						case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED:
							Logger.i(TAG, "CommonUtil.java | getDataSavingMode (line 1840) | = ");
							break;
						case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED:
							Logger.i(TAG, "CommonUtil.java | getDataSavingMode (line 1844) | = ");
							break;
					}
				} else {
					Logger.i(TAG, "CommonUtil.java | getDataSavingMode (line 1848) | = ");
				}
			} else {
				Logger.i(TAG, "CommonUtil.java | getDataSavingMode (line 1857) | = " + sdkVersion);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The bitmap is sized exactly to the text: its width is the measured advance and its height is
	 * ascent plus descent, each truncated to int. Empty text measures 0 wide, which
	 * Bitmap.createBitmap rejects with IllegalArgumentException.
	 */
	public static Bitmap textAsBitmap(String text, float textSize, int textColor) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.LEFT);
		float baseline = -paint.ascent(); // ascent() is negative
		int width = (int) (paint.measureText(text) + 0.0f);
		int height = (int) (baseline + paint.descent() + 0.0f);
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		// Drawing at x 0 and y = baseline puts the top of the ascent on the top edge of the
		// bitmap, so the text is not clipped.
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}

	/**
	 * 벡터 리소스를 BitmapDescriptor 로 변환한다.
	 * @param context
	 * @param vectorResId
	 * @return
	 */
	public static BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
		// Any drawable works if it has positive intrinsic width and height, since the bitmap is
		// sized from them. setBounds must come before draw, or the drawable paints into empty
		// bounds and the marker comes out blank. A resource that does not resolve makes
		// getDrawable return null and throws here.
		Drawable drawable = ContextCompat.getDrawable(context, vectorResId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.draw(canvas);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}

	/**
	 * 현재 사용할 레이아웃의 기본 높이를 구한다.
	 *
	 * @param list
	 * @return
	 */
	public static int calcListviewRowHeight(ListView list) {
		// Builds the adapter's first row with no recycled view and measures it with UNSPECIFIED
		// specs in both directions, so the result is that row's natural height. Other rows are
		// never measured. An empty list, or any exception such as a missing adapter, returns 0.
		int rowHeight = 0;
		try {
			if (list.getCount() > 0) {
				View listItem = list.getAdapter().getView(0, null, list);
				listItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				rowHeight += listItem.getMeasuredHeight();
			}
		} catch (Exception e) {
		}
		return rowHeight;
	}

	/**
	 * 인천버스 노선유형을 기존 승차거리 추가시 사용한 코드로 변경한다.
	 *
	 * @param sRouteType
	 * @return
	 */
	public static String convertIncheonRouteType(String sRouteType) {
		// Trims the code and maps "1" through "9" to that digit times 100, so "3" becomes "300".
		// Null, blank or any other code becomes "999". These results are keys in getRouteTypeName
		// and getRouteTypeColor: "300" is labelled 좌석 and "999" is labelled 기타.
		String result = "999";
		if (!TextUtils.isEmpty(sRouteType)) {
			switch (sRouteType.trim()) {
				case "1":
					result = "100";
					break;
				case "2":
					result = "200";
					break;
				case "3":
					result = "300";
					break;
				case "4":
					result = "400";
					break;
				case "5":
					result = "500";
					break;
				case "6":
					result = "600";
					break;
				case "7":
					result = "700";
					break;
				case "8":
					result = "800";
					break;
				case "9":
					result = "900";
					break;
			}
		}
		return result;
	}

	/**
	 * 언어 코드에 해당하는 언어 이름을 가져온다.
	 *
	 * @return
	 */
	public static String getAppLocaleText(String sLocale) {
		String result = "영어 (English)";
		// Switching on a null String throws NullPointerException. Any unlisted code keeps the
		// English label.
		switch (sLocale) {
			case "ko":
				result = "한국어";
				break;
			case "en":
				result = "영어 (English)";
				break;
			case "ja":
				result = "일본어 (日本語)";
				break;
			case "zh":
				result = "중국어 (中文)";
				break;
			case "ru":
				result = "러시아어 (русский)";
				break;
			case "th":
				result = "태국어 (ไทย )";
				break;
		}
		return result;
	}

	/**
	 * 언어 선택 대화상자의 선택 위치를 가져온다.
	 *
	 * @return
	 */
	public static int getAppLocaleDialogSelectValue(String sLocale) {
		int result = 1;
		// The positions follow the order ko, en, ja, zh, ru, th (0 to 5). Because default shares
		// the "en" case, any unknown code selects position 1. Null input throws.
		switch (sLocale) {
			case "ko":
				result = 0; // 한국어
				break;
			case "en":
			default:
				result = 1; // 영어 (English)
				break;
			case "ja":
				result = 2; // 일본어 (日本語)
				break;
			case "zh":
				result = 3; // 중국어 (中文)
				break;
			case "ru":
				result = 4; // 러시아어 (русский)
				break;
			case "th":
				result = 5; // 태국어 (ไทย )
				break;
		}
		return result;
	}

	/**
	 * 현재 단말기의 설정된 언어정보를 설정한다.
	 *
	 * @return
	 */
	public static Locale setAppLocaleOreo(Context c) {
		// The returned Locale is only computed here, not applied to any configuration. With the
		// stored value "other" (the default), the device's primary language is read (getLocales()
		// on API 24 and later, the older locale field before that) and saved, so later calls skip
		// this step. The six supported languages map to fixed language and country pairs. Any
		// other language falls to the default case, which rebuilds a Locale from the device's
		// current language and country.
		String sAppLocale = new PreferenceStore(c).getString("S_APP_LOCALE", "other");
		Logger.i(TAG, "CommonUtil.java ** setAppLocale # :" + sAppLocale);
		Locale newLang;
		if ("other".equals(sAppLocale)) {
			Locale locale;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				locale = c.getResources().getConfiguration().getLocales().get(0);
			} else{
				locale = c.getResources().getConfiguration().locale;
			}
			sAppLocale = locale.getLanguage();
			// Once saved, a supported code such as "ko" stays fixed even if the device language
			// changes later. An unsupported code like "fr" still goes through the default case,
			// which reads the device locale again on every call.
			new PreferenceStore(c).saveString("S_APP_LOCALE", sAppLocale);
		} else {
			Logger.i(TAG, "CommonUtil.java ** setAppLocale else # :" + sAppLocale);
		}

		switch (sAppLocale) {
			case "ko":
				newLang = new Locale("ko", "KR");
				break;
			case "en":
				newLang = new Locale("en", "US");
				break;
			case "zh":
				newLang = new Locale("zh", "CN");
				break;
			case "ja":
				newLang = new Locale("ja", "JP");
				break;
			case "ru":
				newLang = new Locale("ru", "RU");
				break;
			case "th":
				newLang = new Locale("th", "TH");
				break;
			default:
				{
					Locale locale;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						locale = c.getResources().getConfiguration().getLocales().get(0);
					} else{
						locale = c.getResources().getConfiguration().locale;
					}
					String country = locale.getDisplayCountry(); // 현재 설정된 국가
					String strLanguage = locale.getLanguage(); // 현재 설정된 언어
					String strCountryCode = locale.getCountry(); // 현재 설정된 국가 코드
					Logger.i(TAG, "setAppLocale1 Country = " + country);
					Logger.i(TAG, "setAppLocale2 Language = " + strLanguage);
					Logger.i(TAG, "setAppLocale3 country = " + strCountryCode);
					// For a device set to fr_CA this yields new Locale("fr", "CA"). The display
					// country read above is only logged.
					newLang = new Locale(strLanguage, strCountryCode); // 변경할 Locale
				}
				break;
		}
		return newLang;
	}
	

	/**
	 * 시작 화면 설정값에 해당하는 텍스트를 가져온다.
	 *
	 * @return
	 */
	public static String getAppStartViewText(Context c, int iStartView) {
		// 0 to 3 select bookmark, route, station and schedule. Any other value falls back to the
		// bookmark string already assigned.
		String result = c.getString(R.string.bookmark);
		switch (iStartView) {
			case 0:
				result = c.getString(R.string.bookmark);
				break;
			case 1:
				result = c.getString(R.string.route);
				break;
			case 2:
				result = c.getString(R.string.station);
				break;
			case 3:
				result = c.getString(R.string.schedule);
				break;
		}
		return result;
	}

	/**
	 * 현재 단말기의 벨소리 여부를 판별한다.
	 * -1:error, 0:소음모드, 1:진동모드, 2:벨소리모드
	 *
	 * @param context
	 */
	public static int getRingerMode(Context context) {
		// Besides the error case in the header, -1 is also returned when the AudioManager is null
		// or the ringer mode is not one of the three listed.
		int result = -1;
		try {
			AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (audioMgr == null) {
				Logger.i(TAG, "오후 12:40_2985_getRingerMode=mAudioMgr null 이다");
			} else {
				switch (audioMgr.getRingerMode()) {
					case AudioManager.RINGER_MODE_NORMAL:
						Logger.i(TAG, "오후 12:40_2985_getRingerMode=RINGER_MODE_NORMAL");
						result = 2;
						break;
					case AudioManager.RINGER_MODE_SILENT:
						Logger.i(TAG, "오후 12:40_2985_getRingerMode=RINGER_MODE_SILENT");
						result = 0;
						break;
					case AudioManager.RINGER_MODE_VIBRATE:
						Logger.i(TAG, "오후 12:40_2985_getRingerMode=RINGER_MODE_VIBRATE");
						result = 1;
						break;
					default:
						Logger.i(TAG, "오후 12:40_2985_getRingerMode=default");
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.i(TAG, "오후 12:43_3008_getRingerMode=" + result);
		return result;
	}

	// 컬러 불러오는 거
	public static int getThemeColor(final Context context, final int id) {
		// resolveAttribute with resolveRefs true follows theme references down to the final value.
		// data holds the color int only when the attribute resolves to a color. If the attribute
		// is not found, data keeps the 0 of the fresh TypedValue.
		final TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(id, value, true);
		return value.data;
	}

	/**
	 * 키보드를 숨긴다.
	 *
	 * @param activity
	 */
	public static void hideKeyboard(AppCompatActivity activity) {
		Logger.i(TAG, "오후 2:19_2571_hideKeyboard=");
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		// 포커스된 뷰가 없으면 임시 뷰로 대체한다.
		if (view == null) {
			view = new View(activity);
		}
		// A flags value of 0 omits HIDE_IMPLICIT_ONLY, so the keyboard is hidden even when it was
		// opened explicitly.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Codes are in steps of 100, "100" to "2000" at indexes 0 to 19. "1000" and unknown codes
	 * give the default 9. A null code throws.
	 */
	public static int getAlightDistanceDialogSelectValue(String code) {
		// The order of the cases does not matter. Each listed value is the code divided by 100,
		// minus one, so "700" gives 6 and "2000" gives 19.
		int result = 9;
		switch (code) {
			case "700":
				result = 6;
				break;
			case "100":
				result = 0;
				break;
			case "200":
				result = 1;
				break;
			case "300":
				result = 2;
				break;
			case "400":
				result = 3;
				break;
			case "500":
				result = 4;
				break;
			case "600":
				result = 5;
				break;
			case "800":
				result = 7;
				break;
			case "900":
				result = 8;
				break;
			case "1000":
			default:
				result = 9;
				break;
			case "1100":
				result = 10;
				break;
			case "1200":
				result = 11;
				break;
			case "1300":
				result = 12;
				break;
			case "1400":
				result = 13;
				break;
			case "1500":
				result = 14;
				break;
			case "1600":
				result = 15;
				break;
			case "1700":
				result = 16;
				break;
			case "1800":
				result = 17;
				break;
			case "1900":
				result = 18;
				break;
			case "2000":
				result = 19;
				break;
		}
		return result;
	}

	/**
	 * 현재 앱의 테마 이름 가져오기
	 */
	public static String getAppThemeText(String sAppTheme) {
		String result = "White (Default)";
		// Unknown theme keys fall back to "White (Default)". Null input throws.
		switch (sAppTheme) {
			case "white":
				result = "White (Default)";
				break;
			case "red":
				result = "Red";
				break;
			case "indigo":
				result = "Indigo";
				break;
			case "purple":
				result = "Purple";
				break;
			case "blue":
				result = "Blue";
				break;
			case "green":
				result = "Green";
				break;
			case "lightgreen":
				result = "Lightgreen";
				break;
			case "gold":
				result = "Gold";
				break;
			case "brown":
				result = "Brown";
				break;
			case "orange":
				result = "Orange";
				break;
		}
		return result;
	}

	/**
	 * 현재 앱의 테마 리소스 값 가져오기
	 */
	public static int getAppThemeType(String sAppTheme) {
		int result = R.color.app_theme_white_primary;
		// Returns a color resource ID, not a color value, so callers must resolve it through a
		// Context. Unknown keys give the white primary ID.
		switch (sAppTheme) {
			case "white":
				result = R.color.app_theme_white_primary;
				break;
			case "red":
				result = R.color.app_theme_red_primary;
				break;
			case "indigo":
				result = R.color.app_theme_indigo_primary;
				break;
			case "purple":
				result = R.color.app_theme_purple_primary;
				break;
			case "blue":
				result = R.color.app_theme_blue_primary;
				break;
			case "green":
				result = R.color.app_theme_green_primary;
				break;
			case "lightgreen":
				result = R.color.app_theme_lightgreen_primary;
				break;
			case "gold":
				result = R.color.app_theme_gold_primary;
				break;
			case "brown":
				result = R.color.app_theme_brown_primary;
				break;
			case "orange":
				result = R.color.app_theme_orange_primary;
				break;
		}
		return result;
	}

	/**
	 * 테마 선택 대화상자의 선택 위치 가져오기
	 */
	public static int getAppThemeDialogSelectValue(String sAppTheme) {
		int result = 0;
		// The positions are white 0, indigo 1, red 2, purple 3, blue 4, green 5, lightgreen 6,
		// gold 7, brown 8, orange 9. This order differs from the order of cases in
		// getAppThemeText, and a dialog using this index must list its items in this order.
		// Unknown keys select 0.
		switch (sAppTheme) {
			case "white":
				result = 0;
				break;
			case "indigo":
				result = 1;
				break;
			case "red":
				result = 2;
				break;
			case "purple":
				result = 3;
				break;
			case "blue":
				result = 4;
				break;
			case "green":
				result = 5;
				break;
			case "lightgreen":
				result = 6;
				break;
			case "gold":
				result = 7;
				break;
			case "brown":
				result = 8;
				break;
			case "orange":
				result = 9;
				break;
		}
		return result;
	}

	/**
	 * 현재 App 테마 리소스 값 가져오기
	 */
	public static void onActivityCreateSetTheme(Context context) {
		// The stored key defaults to "white", and unknown keys get the same base AppTheme.
		// setTheme only affects views inflated afterwards, so this must run before the activity
		// inflates its layout.
		String sAppTheme = new PreferenceStore(context).getString("S_APP_THEME", "white");
		Logger.i(TAG, "오전 6:50_2221_onActivityCreateSetTheme=" + sAppTheme);
		switch (sAppTheme) {
			case "white":
				context.setTheme(R.style.AppTheme);
				break;
			case "indigo":
				context.setTheme(R.style.AppTheme_Indigo);
				break;
			case "red":
				context.setTheme(R.style.AppTheme_Red);
				break;
			case "purple":
				context.setTheme(R.style.AppTheme_Purple);
				break;
			case "blue":
				context.setTheme(R.style.AppTheme_Blue);
				break;
			case "green":
				context.setTheme(R.style.AppTheme_Green);
				break;
			case "lightgreen":
				context.setTheme(R.style.AppTheme_Lightgreen);
				break;
			case "gold":
				context.setTheme(R.style.AppTheme_Gold);
				break;
			case "brown":
				context.setTheme(R.style.AppTheme_Brown);
				break;
			case "orange":
				context.setTheme(R.style.AppTheme_Orange);
				break;
			default:
				context.setTheme(R.style.AppTheme);
				break;
		}
	}

	/**
	 * 분을 시간/분 문자열로 변환한다.
	 * -1:에러
	 *
	 * @param sTime
	 * @return
	 */
	public static String parserMinuteToHour(String sTime) {
		String result = "-1";
		try {
			// Integer division and remainder split the minutes: "90" gives "1시간 30분", "60" gives
			// "1시간 " with a trailing space, "45" gives "45분" and "0" gives "". Null or non-numeric
			// input keeps "-1".
			int iTime = Integer.parseInt(sTime.trim());

			int hour = iTime / 60;
			int min = iTime % 60;
			result = "";
			if (hour != 0) { // 시
				result = hour + "시간 ";
			}
			if (min != 0) { // 분
				result += min + "분";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.i(TAG, "abcd " + result);
		return result;
	}

	/**
	 * 초를 분 문자열로 변환한다.
	 * -1:에러
	 * @param sTime
	 * @return
	 */
	public static String parserSecondToMinute(String sTime) {
		String result = "-1";
		try {
			// Truncates to whole minutes: "125" gives "2", "59" gives "0", and any negative value
			// gives "0". Parse failures, including null input, keep "-1".
			int iTime = Integer.parseInt(sTime.trim());
			result = String.valueOf(iTime >= 60 ? iTime / 60 : 0);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 초를 분/초 문자열로 변환한다.
	 *
	 * @param sTime
	 * @return
	 */
	public static String parserSecondtoTime(String sTime) {
		String result = "-1";
		try {
			// "125" becomes 2 minutes and 5 seconds, giving "2분 5초". "120" gives "2분 " with a
			// trailing space, "5" gives "5초" and "0" gives "". Null or non-numeric input returns
			// "-1".
			int iTime = Integer.parseInt(sTime.trim());
			int min = 0;
			int sec = 0;
			if (iTime >= 60) {
				min = iTime / 60;
				iTime = iTime % 60;
			}
			sec = iTime < 60 ? iTime : 0;
			result = "";
			if (min != 0) {
				result = min + "분 ";
			}
			if (sec != 0) {
				result += sec + "초";
			}
		} catch (Exception e) {
			result = "-1";
		}
		return result;
	}

	/**
	 * 노선 구분 코드에 해당하는 이름을 가져온다.
	 *
	 * @return
	 */
	public static String getRouteCategoryName(String sRouteCategory) {
		String result = "";
		// The code is not trimmed, so " 1" gives "". Only "1", "2" and "4" have labels; "0" and
		// every other code give "".
		if (!TextUtils.isEmpty(sRouteCategory)) {
			switch (sRouteCategory) {
				case "0":
					break;
				case "1":
					result = "저상";
					break;
				case "2":
					result = "굴절";
					break;
				case "4":
					result = "2층";
					break;
			}
		}
		return result;
	}

	/**
	 * 정류장 유형 코드에 해당하는 이름을 가져온다.
	 *
	 * @return
	 */
	public static String getStationTypeName(String sStationType) {
		String result = "";
		// Codes "0" to "5" have labels. Empty, null or other codes give "".
		if (!TextUtils.isEmpty(sStationType)) {
			switch (sStationType) {
				case "0":
					result = "일반차로";
					break;
				case "1":
					result = "중앙차로";
					break;
				case "2":
					result = "일반중앙차로";
					break;
				case "3":
					result = "가로변전일";
					break;
				case "4":
					result = "가로변시간";
					break;
				case "5":
					result = "마을버스";
					break;
			}
		}
		return result;
	}

	/**
	 * 지역코드에 해당하는 혼잡도 이름을 가져온다.
	 *
	 * @return
	 */
	public static String getCongestionName(String sRegion, String sCongestion) {
		String result = "";
		// Each region uses its own number scale, so the same code means different things.
		// Congestion "3" is 여유 in "001", but 혼잡 in "002" and "003". "001" uses 3 to 6, "002" uses
		// 1 to 4, and "003" uses 1 to 3. Any other region or code gives "".
		if (!TextUtils.isEmpty(sRegion) && !TextUtils.isEmpty(sCongestion)) {
			try {
				switch (sRegion) {
					case "001":
						switch (sCongestion) {
							case "3":
								result = "여유";
								break;
							case "4":
								result = "보통";
								break;
							case "5":
								result = "혼잡";
								break;
							case "6":
								result = "매우혼잡";
								break;
						}
						break;

					case "002":
						switch (sCongestion) {
							case "1":
								result = "여유";
								break;
							case "2":
								result = "보통";
								break;
							case "3":
								result = "혼잡";
								break;
							case "4":
								result = "매우혼잡";
								break;
						}
						break;

					case "003":
						switch (sCongestion) {
							case "0":
								break;
							case "1":
								result = "여유";
								break;
							case "2":
								result = "보통";
								break;
							case "3":
								result = "혼잡";
								break;
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 노선유형에 따라 혼잡도 표시 여부를 판별한다.
	 *
	 * @return
	 */
	public static boolean getCongestionShow(String sRouteType) {
		boolean result = false;
		// True only for route types "3", "4", "5", "13", "15" and "23". Empty, null or any other
		// type gives false.
		if (!TextUtils.isEmpty(sRouteType)) {
			try {
				switch (sRouteType) {
					case "3":
					case "5":
					case "4":
					case "13":
					case "15":
					case "23":
						result = true;
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 지역코드에 따른 버스 좌석 표시 정보 설정
	 *
	 * @return
	 */
	public static String getSeatName(Context context, String sRegion) {
		String result = "";
		// Context is used only to load the string. "001" gets the people label, "002" and "003"
		// get the empty-seat label, and other regions get "". These region codes are the same ones
		// used by getCongestionName and getRegionName.
		if (!TextUtils.isEmpty(sRegion)) {
			switch (sRegion) {
				case "001":
					result = context.getResources().getString(R.string.msg_people_short);
					break;

				case "002":
				case "003":
					result = context.getResources().getString(R.string.msg_empty_seat_short);
					break;
			}
		}
		return result;
	}

	/**
	 * 지역코드에 해당하는 이름을 가져온다.
	 *
	 * @param sRegion
	 * @return
	 */
	public static String getRegionName(String sRegion) {
		String result = "";
		// "000" to "003" are the region codes shared with getCongestionName, getSeatName and
		// getRegionMapIcon. Other or empty codes give "".
		if (!TextUtils.isEmpty(sRegion)) {
			switch (sRegion) {
				case "000":
					result = "전철";
					break;
				case "001":
					result = "서울";
					break;
				case "002":
					result = "경기";
					break;
				case "003":
					result = "인천";
					break;
			}
		}
		return result;
	}

	/**
	 * 지역코드에 해당하는 지도 아이콘을 가져온다.
	 *
	 * @param sRegion
	 * @return
	 */
	public static int getRegionMapIcon(String sRegion) {
		int iRtn = R.drawable.ic_custom_station_common_map;
		// Empty or unlisted region codes keep the common station icon.
		if (!TextUtils.isEmpty(sRegion)) {
			switch (sRegion) {
				case "000":
					iRtn = R.drawable.ic_custom_station_metro_map;
					break;
				case "001":
					iRtn = R.drawable.ic_custom_station_seoul_map;
					break;
				case "002":
					iRtn = R.drawable.ic_custom_station_gyeonggi_map;
					break;
				case "003":
					iRtn = R.drawable.ic_custom_station_incheon_map;
					break;
			}
		}
		return iRtn;
	}

	/**
	 * 구간 속도에 해당하는 색상 이름을 가져온다.
	 *
	 * @param sectSpd
	 * @return
	 */
	public static String getSpeedColor(String sectSpd) {
		String result = "";
		try {
			// Returns a style name, not a color value. Parsing does not trim, so " 15" throws
			// NumberFormatException and yields "". 0 to 10 gives SpeedRed, 11 to 20 SpeedYellow
			// and above 20 SpeedGreen, so "15" gives "SpeedYellow". Negative speeds match no
			// branch and give "".
			if (TextUtils.isEmpty(sectSpd)) {
				return "";
			}
			int iSpeed = Integer.parseInt(sectSpd);
			if (iSpeed >= 0 && iSpeed <= 10) {
				result = "SpeedRed";
			} else if (10 < iSpeed && iSpeed <= 20) {
				result = "SpeedYellow";
			} else if (20 < iSpeed) {
				result = "SpeedGreen";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 노선유형에 따라 잔여좌석 표시 여부를 판별한다.
	 * @param sRouteType
	 * @return
	 */
	public static boolean getRemainSeatShow(String sRouteType) {
		boolean result = false;
		// True only for "1" to "6", "11", "12", "14", "16" and "400". Empty, null or any other
		// type gives false.
		if (TextUtils.isEmpty(sRouteType)) {
			result = false;
		} else {
			try {
				switch (sRouteType) {
					case "1":
					case "2":
					case "3":
					case "4":
					case "5":
					case "6":
					case "11":
					case "12":
					case "14":
					case "16":
					case "400":
						result = true;
						break;

					default:
						result = false;
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 버스 노선유형 코드에 해당하는 이름을 가져온다.
	 *
	 * @param sRouteType
	 * @return
	 */
	public static String getRouteTypeName(String sRouteType) {
		String result = "기타";
		// Empty or null input gives 기타, but a non-empty unlisted code gives "", so "17" returns an
		// empty label. The three-digit codes "100" to "900" and "999" are the values produced by
		// convertIncheonRouteType.
		if (TextUtils.isEmpty(sRouteType)) {
			result = "기타";
		} else {
			switch (sRouteType) {
				case "1": // 공항버스
				case "51":
				case "53":
					result = "공항";
					break;
				case "2": // 마을버스
				case "30":
				case "600":
					result = "마을";
					break;
				case "3": // 간선버스
				case "12":
				case "200":
					result = "간선";
					break;
				case "4": // 지선버스
				case "15":
				case "13":
				case "23":
				case "100":
					result = "지선";
					break;
				case "5": // 순환버스
				case "700":
					result = "순환";
					break;
				case "99":
				case "999":
					result = "기타";
					break;
				case "6": // 광역버스
				case "11":
				case "16":
				case "400":
					result = "광역";
					break;
				case "7": // 인천버스
					result = "인천";
					break;
				case "8": // 경기버스
					result = "경기";
					break;
				case "9": // 폐지버스
					result = "폐지";
					break;
				case "14":
					result = "M버스";
					break;
				case "41":
				case "43": // 시외버스
					result = "시외";
					break;
				case "000": // 전철 타입
					result = "전철";
					break;
				case "800": // 급행간선
					result = "급행간선";
					break;
				case "900": // 지선(순환)
					result = "지선(순환)";
					break;
				case "300": // 좌석
					result = "좌석";
					break;
				case "500": // 리무진
					result = "리무진";
					break;
				case "0": // 공용
					result = "공용";
					break;
				default:
					result = "";
					break;
			}
		}
		return result;
	}

	/**
	 * 버스 노선유형별 색상 코드를 가져온다.
	 *
	 * @param sRouteType
	 * @return
	 */
	public static String getRouteTypeColor(String sRouteType) {
		String result = "#ff000000";
		// Every value is an 8-digit ARGB string of the form #ffRRGGBB, which HexColorValidator
		// accepts. Empty, null or unlisted codes keep opaque black "#ff000000".
		if (TextUtils.isEmpty(sRouteType)) {
			result = "#ff000000";
		} else {
			switch (sRouteType) {
				case "1": // 공항버스
				case "51":
				case "53":
					result = "#ff00d8ff";
					break;
				case "2": // 마을버스
				case "600":
					result = "#ff22741c";
					break;
				case "3": // 간선버스
				case "12":
				case "200":
					result = "#ff0054ff";
					break;
				case "4": // 지선버스
				case "15":
				case "13":
				case "23":
				case "100":
					result = "#ff78ab29";
					break;
				case "5": // 순환버스
				case "30":
				case "700":
					result = "#ffe0c802";
					break;
				case "99":
				case "999":
					result = "#ff000000";
					break;
				case "6": // 광역버스
				case "11":
				case "16":
				case "400":
					result = "#ffff0000";
					break;
				case "7": // 인천버스
					result = "#ff000000";
					break;
				case "8": // 경기버스
					result = "#ff000000";
					break;
				case "9": // 폐지버스
					result = "#ff000000";
					break;
				case "14": // M버스
					result = "#ff033db2";
					break;
				case "41":
				case "43": // 시외버스
					result = "#ffff00ea";
					break;
				case "000": // 전철 타입
					result = "#ff000000";
					break;
				case "800": // 급행간선
					result = "#ff0054ff";
					break;
				case "900": // 지선(순환)
					result = "#ff78ab29";
					break;
				case "300": // 좌석
					result = "#ffff0000";
					break;
				case "500": // 리무진
					result = "#ff00d8ff";
					break;
				case "0": // 공용
					result = "#ff000000";
					break;
			}
		}
		return result;
	}

	/**
	 * 시 도 노선별 승차거리 설정
	 *
	 * @param sRouteType 버스 노선 유형
	 * @return 버스별 승차거리
	 */
	public static int getRouteTypeAlightDistance(String sRouteType) {
		// Empty, null or unlisted route types keep the default of 400. The listed types get 300,
		// 450, 500 or 600 as the cases below show.
		int iAlightDistance = 400;

		if (TextUtils.isEmpty(sRouteType)) {
			iAlightDistance = 400;
		} else {
			switch (sRouteType) {
				case "2":
				case "5":
				case "30":
				case "600":
				case "700":
				case "800":
				case "900":
					iAlightDistance = 300;
					break;
				case "6":
				case "11":
				case "16":
				case "400":
					// 광역버스
					iAlightDistance = 450;
					break;
				case "14":
					// M버스
					iAlightDistance = 500;
					break;
				case "41":
				case "43":
					// 시외버스
					iAlightDistance = 600;
					break;
			}
		}
		return iAlightDistance;
	}

	/**
	 * 버스 유형별 아이콘 설정
	 *
	 * @param sRouteType 버스 노선 유형 코드
	 * @return 버스 유형별 아이콘 이미지
	 */
	public static int getRouteRealTypeIcon(String sRouteType) {
		// Empty or unlisted codes keep the black icon. "7", "8" and "9" have explicit cases but
		// still keep it. "000" uses the train icon instead of a route icon.
		int iRtn = R.drawable.ic_custom_route_real_ff000000_16dp;
		if (!TextUtils.isEmpty(sRouteType)) {
			switch (sRouteType) {
				case "1":
				case "51":
				case "53": // 공항버스
					// 공항
					iRtn = R.drawable.ic_custom_route_real_ff00d8ff_16dp;
					break;
				case "2":
				case "600": // 마을버스
					// 마을
					iRtn = R.drawable.ic_custom_route_real_ff22741c_16dp;
					break;
				case "3":
				case "12":
				case "200": // 간선버스
					// 간선
					iRtn = R.drawable.ic_custom_route_real_ff0054ff_16dp;
					break;
				case "4":
				case "13":
				case "23":
				case "100":
				case "900":
				case "15":
					// 지선
					iRtn = R.drawable.ic_custom_route_real_ff78ab29_16dp;
					break;
				case "99":
				case "999":
					// 기타
					iRtn = R.drawable.ic_custom_route_real_ff000000_16dp;
					break;
				case "5":
				case "30":
				case "700":   // 순환버스
					// 순환
					iRtn = R.drawable.ic_custom_route_real_ffe0c802_16dp;
					break;
				case "16":
				case "400":
				case "6":
				case "11": // 광역버스
					// 광역
					iRtn = R.drawable.ic_custom_route_real_ffff0000_16dp;
					break;
				case "7":  // 인천버스
					break;
				case "8":  // 경기버스
					break;
				case "9":  // 폐지버스
					break;
				case "14": // M버스
					iRtn = R.drawable.ic_custom_route_real_ff033db2_16dp;
					break;
				case "41":
				case "43": // 시외버스
					iRtn = R.drawable.ic_custom_route_real_ffff00ea_16dp;
					break;
				case "500": // 리무진
					iRtn = R.drawable.ic_custom_route_real_ff00d8ff_16dp;
					break;
				case "800": // 급행간선
					iRtn = R.drawable.ic_custom_route_real_ff0054ff_16dp;
					break;
				case "300": // 좌석 - 광역과 동일 표시
					iRtn = R.drawable.ic_custom_route_real_ffff0000_16dp;
					break;
				case "000": // 전철 타입
					iRtn = R.drawable.ic_train_gray600_18dp;
					break;
			}
		}
		return iRtn;
	}


	/**
	 * 현재 디바이스가 doze mode 중인지 판별한다.
	 * 6.0 미만 버전은 무시한다.
	 *
	 * @param context
	 * @return
	 */
	@RequiresApi(23)
	public static boolean isDozeMode(Context context) {
		// isDeviceIdleMode reports whether the device is idling in doze right now. Below API 23
		// the method returns false without checking.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			return powerManager.isDeviceIdleMode();
		} else {
			return false;
		}
	}

	/**
	 * 현재 디바이스가 doze mode 설정이 필요한지 판별한다..
	 *
	 * @param context
	 * @return
	 */
	public static boolean isDozeModeSetting(Context context) {
		// True when this package is not exempt from battery optimizations, meaning the user still
		// needs to change the setting. Below API 23 it returns false.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			String packageName = context.getPackageName();
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			return !pm.isIgnoringBatteryOptimizations(packageName);
		} else {
			return false;
		}
	}

	/**
	 * 마시멜로 버전 이상에서 배터리 최적화 예외로 설정되어 있지 않으면 설정화면 이동을 안내한다.
	 *
	 * @param context
	 */
	public static void setDozeMode(final Context context) {
		// On API 23 and later the dialog appears only when the app is not exempt. It cannot be
		// cancelled by tapping outside: Yes opens the system settings and No just cancels. An
		// exempt app or an older version only logs. The context must be able to host an
		// AlertDialog, such as an activity.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) { // 6.0(23) up
			Logger.i(TAG, "ScheduleDialog.java | setDozeMode (line 195) | Build.VERSION_CODES.M up 버전");
			String packageName = context.getPackageName();
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if (pm.isIgnoringBatteryOptimizations(packageName)) {
				Logger.i(TAG, "ScheduleDialog.java | setDozeMode (line 201) | true : " + packageName);
			} else {
				Logger.i(TAG, "ScheduleDialog.java | setDozeMode (line 204) | false : " + packageName);
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Android Doze Mode 설정");
				String sDoze = "안드로이드 마시멜로 6.0 이상 버전에서는 배터리 최적화(Doze Mode)를 허용해야, 스케줄 알람(네트워크, 백그라운드 작업)이 정상적으로 수행됩니다.<br><br>" +
						"<font color=\"#0054FF\">1. \"배터리 최적화\" 설정화면으로 이동</font><br><br>" +
						"<font color=\"#0054FF\">2. \"최적화되지 않음\" 항목 대신 \"모든 앱\" 선택</font><br><br>" +
						"<font color=\"#0054FF\">3. 목록에서 \"" + context.getString(R.string.app_name) + "\" 어플 선택하여 터치</font><br><br>" +
						"<font color=\"#0054FF\">4. \"최적화화지 않음\" 선택 후 완료</font><br><br>" +
						"<strong><font color=\"#ff0000\">위 설정방법으로 설정해야 정상적으로 스케줄 알람이 수행됩니다.</font></strong><br><br>" +
						"설정화면으로 이동 하시겠습니까?";
				builder.setMessage(fromHtml(sDoze));
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Intent intent = new Intent();
						// This action opens the battery optimization list for all apps, not a
						// prompt for this app, which is why the message walks the user through
						// finding the app.
						intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
						context.startActivity(intent);
					}
				});
				builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.cancel();
					}
				});
				final AlertDialog dialog = builder.create();
				dialog.show();
				// The message TextView exists only after show(), so the text size can only be
				// changed at this point.
				TextView textView = (TextView) dialog.findViewById(android.R.id.message);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			}
		} else { // 6.0(23) under
			Logger.i(TAG, "ScheduleDialog.java | setDozeMode (line 239) | 23 under 버전");
		}
	}

	/**
	 * 입력 포멧의 날짜 문자열을 밀리초 시간으로 변환한다.
	 *
	 * @return 0 : 실패
	 */
	public static long toUnixTime(String sTime, String sForm) {
		long result = 0;
		try {
			// Returns epoch milliseconds, or 0 on any failure, including an invalid pattern.
			// Fields missing from the pattern default to the epoch day, so a time-only pattern
			// such as "HHmm" yields a value on that day.
			SimpleDateFormat dateFormat = new SimpleDateFormat(sForm, Locale.KOREA);
			Date date = dateFormat.parse(sTime);
			result = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 텍스트 사이즈 설정 텍스트 가져오기
	 *
	 * @param iTextSize
	 * @return
	 */
	public static String getTextSizeText(int iTextSize) {
		String result = " [ 보통 ]";
		// Only -6, -3, 0, 5 and 10 are known offsets. Any other value shows the normal label.
		switch (iTextSize) {
			case 0: // 보통
				result = " [ 보통 ]";
				break;
			case 5:  // 크게
				result = " [ 크게 ]";
				break;
			case -3: // 작게
				result = " [ 작게 ]";
				break;
			case -6: // 아주 작게
				result = " [ 아주 작게 ]";
				break;
			case 10: // 아주 크게
				result = " [ 아주 크게 ]";
				break;
		}
		return result;
	}

	/**
	 * intent 로그
	 *
	 * @param mIntent
	 */
	public static String printInent(Intent mIntent) {
		return "";
	}

	/**
	 * Bundle 로그
	 *
	 * @param bundle
	 */
	public static String printBundle(Bundle bundle) {
		return "";
	}

	/**
	 * 현재시간이 시작, 종료 시간 사이에 있는지 확인한다.
	 *
	 * @param iHourStart      int iHourStart
	 * @param iMinuteStart    int iMinuteStart
	 * @param iHourEnd        int iHourEnd
	 * @param iMinuteEnd      int iMinuteEnd
	 * @return true : 현재시간이 시간 범위 안에 있다.
	 */
	public static boolean getTimeBoolean(int iHourStart, int iMinuteStart, int iHourEnd, int iMinuteEnd) {
		// Both checks are strict, so a time exactly at the start (hh:mm:00.000) or at the end is
		// outside. With 09:00 to 18:00, noon is true. The window must not cross midnight: with
		// 22:00 to 06:00 the end comes before the start, and every time returns false.
		boolean result = false;

		// 시작 시간 설정.
		Calendar mStart = Calendar.getInstance();
		// Both bounds fall on today's date.
		mStart.set(Calendar.HOUR_OF_DAY, iHourStart);
		mStart.set(Calendar.MINUTE, iMinuteStart);
		mStart.set(Calendar.SECOND, 0);
		mStart.set(Calendar.MILLISECOND, 0);

		// 끝 시간 설정.
		Calendar mEnd = Calendar.getInstance();
		mEnd.set(Calendar.HOUR_OF_DAY, iHourEnd);
		mEnd.set(Calendar.MINUTE, iMinuteEnd);
		mEnd.set(Calendar.SECOND, 0);
		mEnd.set(Calendar.MILLISECOND, 0);

		Calendar now = Calendar.getInstance(); // This returns a Calendar for now.
		Logger.i(TAG, "CommonUtil.java | getTimeBoolean (line 710) |\n" + mStart.getTime() + "\n" + mEnd.getTime() + "\n" + now.getTime());
		if (now.after(mStart) && now.before(mEnd)) {
			result = true;
		}
		return result;
	}

	/**
	 * 문자열 오른쪽의 공백을 제거한다. 공백뿐이면 null 을 반환한다.
	 *
	 * @param rsText 문자열
	 */
	public static String rTrim(String rsText) {
		// Only the plain space character is stripped, not tabs or newlines. The scan walks
		// backward until the first other character: "ab  " gives "ab". An empty or all-space
		// string gives null, not "".
		if (rsText == null)
			return null;
		int i = rsText.length() - 1;
		cont:
		while (i >= 0) {
			int ch = rsText.charAt(i);

			switch (ch) {
				case ' ':
					break;
				default:
					break cont;
			}
			i--;
		}
		if (i >= 0) {
			return rsText.substring(0, i + 1);
		}
		return null;
	}

	/**
	 * 문자열 왼쪽의 공백을 제거한다. 공백뿐이면 null 을 반환한다.
	 *
	 * @param rsText 문자열
	 */
	public static String lTrim(String rsText) {
		// The mirror of rTrim, scanning forward: "  ab" gives "ab". Empty or all-space input gives
		// null.
		if (rsText == null)
			return null;

		int i = 0;
		cont:
		for (; i < rsText.length(); i++) {
			int ch = rsText.charAt(i);

			switch (ch) {
				case ' ':
					break;
				default:
					break cont;
			}
		}
		if (i < rsText.length()) {
			return rsText.substring(i, rsText.length());
		}
		return null;
	}

	/**
	 * Object 널 체크.
	 *
	 * @param value
	 * @return
	 */
	public static boolean objectisEmpty(final Object value) {
		// A String counts as empty after trim, so "  " is empty. Only Map, List and Object[] are
		// checked for size: an empty Set, or a primitive array such as int[], falls through and
		// returns false. So does any other non-null object.
		if (value == null) {
			return true;
		}
		if (value instanceof String && ((String) value).trim().length() == 0) {
			return true;
		}
		if (value instanceof Map) {
			return ((Map<?, ?>) value).isEmpty();
		}
		if (value instanceof List) {
			return ((List<?>) value).isEmpty();
		}
		if (value instanceof Object[]) {
			return (((Object[]) value).length == 0);
		}
		return false;
	}

	/**
	 * vo printing
	 *
	 * @param result
	 */
	public static String printVo(Object result, boolean bAllLog) {
		return "";
	}

	// 특정 앱 실행 여부 체크.
	public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
		// Matches the fully qualified class name of each running service against serviceClass.
		// From Android 8.0, getRunningServices returns only the caller's own services, so this
		// works only for this app's services. A null manager or any exception returns false.
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (manager != null) {
				for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
					String sClassName = service.service.getClassName();
					if (serviceClass.getName().equals(sClassName)) {
						Logger.i(TAG, "오전" + "isMyServiceRunning=" + serviceClass.getName() + " 서비스 실행중");
						return true;
					}
				}
				Logger.i(TAG, "오전" + "isMyServiceRunning=" + serviceClass.getName() + " 서비스 미미미미 실행중");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * API 24 버전 이상
	 * Html.FROM_HTML_MODE_LEGACY
	 *
	 * @param source
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Spanned fromHtml(String source) {
		// The one-argument form is deprecated from API 24. FROM_HTML_MODE_LEGACY gives the same
		// output as that form, so the text looks the same on every version.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return Html.fromHtml(source);
		} else {
			return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
		}
	}

	/**
	 * double 값을 입력된 소수점 형식의 문자열로 변환한다.
	 */
	public static String decimailDouble(double dVal, String sType) {
		String mReturn = "";
		DecimalFormat df;
		// sType is appended as the fraction part of the pattern, so ".00" prints 1234.5 as
		// "1,234.50" and "" prints 1234.56 as "1,235". Separators follow the default locale.
		// DecimalFormat rounds half-even, so 1234.5 with "" gives "1,234".
		df = new DecimalFormat("#,##0" + sType);
		mReturn = df.format(dVal);
		return mReturn;
	}

	/**
	 * double 값을 입력된 소수점 형식의 속도(km/h) 문자열로 변환한다.
	 */
	public static String decimailDoubleSpeed(double dVal, String sType) {
		String mReturn = "";
		DecimalFormat df;
		// Same formatting as decimailDouble with " km/h" appended: 42.25 with ".0" gives "42.2
		// km/h" under half-even rounding.
		df = new DecimalFormat("#,##0" + sType);
		mReturn = df.format(dVal);
		return mReturn + " km/h";
	}

	/**
	 * object Type
	 */
	public static String decimailDistance(Object object, String sType) {
		String mReturn = "";
		try {
			// Null, blank strings, empty collections and empty arrays give "" before the cast.
			if (objectisEmpty(object)) {
				mReturn = "";
			} else {
				// Casting an Object to double needs a boxed Double. An Integer or Float throws
				// ClassCastException, and the catch then returns object.toString() unformatted.
				double dVal = (double) object;

				DecimalFormat df;
				df = new DecimalFormat("#,##0" + sType);
				// Only values strictly above 1000 switch to kilometres: 1500.0 with ".0" gives
				// "1.5 km", while 1000.0 stays "1,000 m".
				if (dVal > 1000) { // km 단위 로 해야하는 경우.
					dVal = dVal / 1000d;
					mReturn = df.format(dVal) + " km";
				} else { // m단위 로 설정하는 경우.
					mReturn = df.format(dVal) + " m";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mReturn = object.toString();
		}
		return mReturn;
	}

	/**
	 * float Type
	 */
	public static String decimailFloatDistance(float fVal, String sType) {
		String mReturn = "";
		DecimalFormat df;
		df = new DecimalFormat("#,##0" + sType);
		// Same split as decimailDistance, but for a float. The metre branch rounds too, so 999.6
		// with "" prints "1,000 m" even though it did not switch to km. 2500f with ".0" gives "2.5
		// km".
		if (fVal > 1000) { // km 단위 로 해야하는 경우.
			fVal = fVal / 1000f;
			mReturn = df.format(fVal) + " km";
		} else { // m단위 로 설정하는 경우.
			mReturn = df.format(fVal) + " m";
		}
		return mReturn;
	}

	/**
	 * html tage 지우기
	 *
	 * @param sHtml
	 * @return
	 */
	public static String delHtmlTag(String sHtml) {

		String mReturn = "";
		// Removes each <...> span that contains no other angle bracket, then trims. For example
		// "<b>A</b> " gives "A". Entities such as &nbsp; remain, and null input throws.
		Pattern mPattern = Pattern.compile("\\<(\\/?)(\\w+)*([^<>]*)>");
		Matcher mMatcher = mPattern.matcher(sHtml);
		mReturn = mMatcher.replaceAll("");

		return mReturn.trim();
	}

	/**
	 * 위치정보 이용 동의 여부를 확인하고, 동의 받는다.
	 */
	public static void showLocationAgree(final Context context, final int type) {
		// Once B_LOCATION_USE is stored as true, type 1 opens MyAround straight away and any other
		// type does nothing. context is cast to AppCompatActivity on several paths, so it must be
		// one.
		if (new PreferenceStore(context).getBoolean("B_LOCATION_USE", false)) {
			if (type == 1) {
				Intent intent = new Intent(context, MyAround.class);
				context.startActivity(intent);
				((AppCompatActivity) context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
			}
		} else {
			final AlertDialog dialog;
			// The layout supplies two checkboxes that both must be ticked and a detail button. The
			// dialog cannot be cancelled by tapping outside, so one of the two buttons must be
			// pressed.
			View view = View.inflate(context, R.layout.custom_location_agree_layout, null);
			final CheckBox agreeCheck = (CheckBox) view.findViewById(R.id.cbAgree); // 동의 체크 박스
			final CheckBox agreeUp14Check = (CheckBox) view.findViewById(R.id.cbAgreeUp14); // 동의 체크 박스

			View detail = view.findViewById(R.id.btnDetail);
			// Opens WebBrowser with TYPE "LocationAgree" and no transition animation. The
			// agreement dialog stays open underneath.
			detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, WebBrowser.class)
							.putExtra("TYPE", "LocationAgree");
					context.startActivity(intent);
					((AppCompatActivity) context).overridePendingTransition(0, 0);
				}
			});

			// Create the object of AlertDialog Builder class
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getString(R.string.msg_gps_title));
			builder.setView(view);
			builder.setCancelable(false);
			builder.setPositiveButton(context.getString(R.string.msg_gps_agree), null);
			builder.setNegativeButton(context.getString(R.string.msg_gps_not_agree), null);
			dialog = builder.create();
			// 버튼을 눌러도 바로 닫히지 않도록 표시 후에 클릭 리스너를 지정한다.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialogInterface) {
					// getButton returns the buttons only once the dialog is shown, so the
					// listeners are set inside onShow. Each replaces the default handler that
					// would dismiss the dialog.
					Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
					positive.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The checks run in order, and a snackbar names the first unticked box
							// while the dialog stays open. Only with both ticked is the consent
							// saved, MyAround opened for type 1, and the dialog closed.
							if (!agreeCheck.isChecked()) {
								String sErrorMessage = "[ " + context.getString(R.string.msg_location_agree) + " ] " + context.getString(R.string.msg_check);
								showSnackbar((AppCompatActivity)context, sErrorMessage, true, 3);
							} else if (!agreeUp14Check.isChecked()) {
								String sErrorMessage = "[ " + context.getString(R.string.msg_location_agree_14) + " ] " + context.getString(R.string.msg_check);
								showSnackbar((AppCompatActivity)context, sErrorMessage, true, 3);
							} else {
								new PreferenceStore(context).saveBoolean("B_LOCATION_USE", true);
								if (type == 1) {
									Intent intent = new Intent(context, MyAround.class);
									context.startActivity(intent);
									((AppCompatActivity) context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
								}
								dialog.dismiss();
							}
						}
					});
					Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
					negative.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// 위치 동의 하지 않은 경우.
							new PreferenceStore(context).saveBoolean("B_LOCATION_USE", false);

							// Declining stores false, so the dialog appears again on the next
							// call.
							showSnackbar((AppCompatActivity)context, context.getString(R.string.msg_location_no_agree), true, 2);
							dialog.dismiss();
						}
					});
				}
			});
			dialog.show();
		}
	}

	/**
	 * Snack bar 띄우기
	 *
	 * @param _activity  Activity
	 * @param sMessage String
	 */
	public static void showSnackbar(AppCompatActivity _activity, String sMessage, boolean bAd, int iLine) {
		// Anchoring to android.R.id.content lets the snackbar work in any activity layout. The
		// cast to FrameLayout.LayoutParams relies on the snackbar view's parent giving it that
		// type. With bAd set, the bottom margin becomes 60dp, which is 120px at density 2.0. iLine
		// caps the message at that many lines.
		Snackbar mSnackbar = Snackbar.make(_activity.findViewById(android.R.id.content), sMessage, Snackbar.LENGTH_LONG);
		View mSnackbarView = mSnackbar.getView();

		// 광고가 아래에 있으면 간격을 띄운다.
		FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)mSnackbarView.getLayoutParams();
		if (bAd) {
			params.bottomMargin = CommonUtil.getDpToPixel(_activity, 60);
		}
		params.width = FrameLayout.LayoutParams.MATCH_PARENT;
		mSnackbarView.setLayoutParams(params);

		mSnackbarView.setBackgroundColor(ContextCompat.getColor(_activity, R.color.snackbar_background_color));
		// snackbar_text is the Material library's ID for the message TextView inside the snackbar
		// view.
		TextView textView = (TextView) mSnackbarView.findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		textView.setMaxLines(iLine);
		mSnackbar.setActionTextColor(Color.YELLOW);
		mSnackbar.show();
	}

	// Toast 중복 방지
	public static Toast mToast;

	/**
	 * One Toast is shared by all calls. It is created with the context of the first call, and
	 * later calls only replace its text and show it again, so quick repeated calls update one
	 * toast instead of queueing several.
	 */
	public static void showToast(Context context, String message) {
		if (mToast == null) {
			mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}

	/**
	 * Null src gives "". If totLen is below 1 or src is already that long, src is returned
	 * unchanged. Otherwise pad is repeated totLen - srcLen times: ("7", "0", 3, -1) gives "007".
	 * mode -1 pads on the left and any other value on the right. A multi-character pad overshoots:
	 * ("7", "ab", 3, -1) gives "abab7".
	 */
	public static String getPad(String src, String pad, int totLen, int mode){

		String result = "";
		String morePad = "";
		int srcLen = 0;

		if (src == null) {
			return result;
		}
		srcLen = src.length();

		if(totLen < 1 || srcLen >= totLen) {
			return src;
		}

		for (int i=0; i<(totLen-srcLen); i++) {
			morePad += pad;
		}

		if(mode == -1) {
			//Left Padding
			result = morePad + src;
		}
		else {
			//Right Padding
			result = src + morePad;
		}
		return result;
	}

	// DP를 픽셀로 전환
	public static int getDpToPixel(Context context, int DP){
		float px = 0;
		try {
			Logger.i(TAG, "오전 6:55_1559_getDpToPixel=getDisplayMetrics()=" + context.getResources().getDisplayMetrics() + ", DP=" + DP);
			// applyDimension multiplies by the display density, and the int cast truncates: 60dp
			// at density 2.625 is 157.5 and returns 157. Any exception returns 0.
			px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DP, context.getResources().getDisplayMetrics());
		} catch (Exception e) {
		}
		return (int)px;
	}

	public static int getPixelToDp(Context context, int pixel) {
		float dp = 0;
		try {
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			// Divides by densityDpi / 160 and truncates, so the round trip can lose a unit: 157px
			// at 420dpi is about 59.8 and returns 59, not 60. Any exception returns 0.
			dp = pixel / (displayMetrics.densityDpi / 160f);
		} catch (Exception e) {
		}
		return (int)dp;
	}

	/**
	 * 입력된 문자열의 UTF-8 바이트 길이를 구한다.
	 * @param word
	 * @return -1 : 실패
	 */
	public static int getRealSize(String word){
		int byteLength = -1;
		try {
			// Counts UTF-8 bytes, not characters: "AB" gives 2, while "버스" gives 6 because each
			// Hangul syllable takes 3 bytes. Null input is caught and returns -1.
			byteLength = word.getBytes("UTF-8").length; //입력값 바이트계산.
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteLength;
	}

	// 전철 노선 ID에 해당하는 노선 이름을 가져온다.
	public static String getMetroTypeName(String sRouteId) {
		String result = "기타";
		// Empty or null gives 기타, while a non-empty unlisted ID gives 신규.
		if (TextUtils.isEmpty(sRouteId)) {
			result = "기타";
		} else {
			switch (sRouteId) {
				case "1001": // 1호선
					result = "1호선";
					break;
				case "1002": // 2호선
					result = "2호선";
					break;
				case "1003": // 3호선
					result = "3호선";
					break;
				case "1004": // 4호선
					result = "4호선";
					break;
				case "1005": // 5호선
					result = "5호선";
					break;
				case "1006": // 6호선
					result = "6호선";
					break;
				case "1007": // 7호선
					result = "7호선";
					break;
				case "1008": // 8호선
					result = "8호선";
					break;
				case "1009": // 9호선
					result = "9호선";
					break;
				case "1063": // 경의중앙선
					result = "경의중앙선";
					break;
				case "1065": // 공항철도
					result = "공항철도";
					break;
				case "1067": // 경춘선
					result = "경춘선";
					break;
				case "1069": // 인천1호선
					result = "인천1호선";
					break;
				case "1071": // 수인선
					result = "수인선";
					break;
				case "1075": // 분당선
					result = "분당선";
					break;
				case "1077": // 신분당선
					result = "신분당선";
					break;
				case "1078": // 인천2호선
					result = "인천2호선";
					break;
				case "1079": // 의정부경전철
					result = "의정부경전철";
					break;
				case "1080": // 용인에버라인
					result = "용인에버라인";
					break;
				case "1081": // 경강선
					result = "경강선";
					break;
				case "1091": // 자기부상선
					result = "자기부상선";
					break;
				case "1092": // 우이신설선
					result = "우이신설선";
					break;
				case "1093": // 서해선
					result = "서해선";
					break;
				default:
					result = "신규";
					break;
			}
		}
		return result;
	}

	/**
	 * 상하행 구분 오름차순 정렬
	 */
	public static class ArrivalOrderComparator implements Comparator<BaseVo> {
		@Override
		public int compare(BaseVo arg0, BaseVo arg1) {
			// Compares getUpDown as integers. Blank or non-digit values count as 0. A null getter
			// result, or a number too large for an int, is caught and the pair counts as equal.
			try {
				String sFirst = TextUtils.isEmpty(arg0.getUpDown().trim()) ? "0" : arg0.getUpDown().trim();
				String sSecond = TextUtils.isEmpty(arg1.getUpDown().trim()) ? "0" : arg1.getUpDown().trim();
				Integer iFirst = TextUtils.isDigitsOnly(sFirst) ? Integer.valueOf(sFirst) : 0;
				Integer iSecond = TextUtils.isDigitsOnly(sSecond) ? Integer.valueOf(sSecond) : 0;
				return iFirst.compareTo(iSecond);
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
	}

	/**
	 * 첫번째 도착 시간 오름차순 정렬
	 */
	public static class ApiArrivalComparator implements Comparator<BaseVo> {
		@Override
		public int compare(BaseVo arg0, BaseVo arg1) {
			// Blank arrival times become 9999 and sort last, but non-digit text becomes 0 and
			// sorts first. "3", "" and a word such as "곧" order as the word, then "3", then the
			// blank.
			try {
				String sFirst = TextUtils.isEmpty(arg0.getCurrentArrivalTime1().trim()) ? "9999" : arg0.getCurrentArrivalTime1().trim();
				String sSecond = TextUtils.isEmpty(arg1.getCurrentArrivalTime1().trim()) ? "9999" : arg1.getCurrentArrivalTime1().trim();
				Integer iFirst = TextUtils.isDigitsOnly(sFirst) ? Integer.valueOf(sFirst) : 0;
				Integer iSecond = TextUtils.isDigitsOnly(sSecond) ? Integer.valueOf(sSecond) : 0;
				return iFirst.compareTo(iSecond);
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
	}

	/**
	 * 첫번째 버스 현재 위치 오름차순 정렬
	 */
	public static class MobileArrivalComparator implements Comparator<BaseVo> {
		@Override
		public int compare(BaseVo arg0, BaseVo arg1) {
			// Compares the first bus's position as an integer. Blank or non-digit values count as
			// 0 and sort first. Any exception makes the pair equal.
			try {
				String sFirst = TextUtils.isEmpty(arg0.getCurrentPosition1().trim()) ? "0" : arg0.getCurrentPosition1().trim();
				String sSecond = TextUtils.isEmpty(arg1.getCurrentPosition1().trim()) ? "0" : arg1.getCurrentPosition1().trim();
				Integer iFirst = TextUtils.isDigitsOnly(sFirst) ? Integer.valueOf(sFirst) : 0;
				Integer iSecond = TextUtils.isDigitsOnly(sSecond) ? Integer.valueOf(sSecond) : 0;
				return iFirst.compareTo(iSecond);
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
	}

	/**
	 * 정류장 거리 오름차순 정렬
	 */
	public static class TimeTableComparator implements Comparator<BaseVo> {
		@Override
		public int compare(BaseVo arg0, BaseVo arg1) {
			// getStationDiff must not return null here: this comparator has no outer catch, so
			// trim() would throw out of the sort. Blank or unparsable values become 250000 and
			// sort last. parseInt accepts a leading minus, so "-5" sorts first.
			String sFirst = TextUtils.isEmpty(arg0.getStationDiff().trim()) ? "250000" : arg0.getStationDiff().trim();
			String sSecond = TextUtils.isEmpty(arg1.getStationDiff().trim()) ? "250000" : arg1.getStationDiff().trim();
			int iFirst = 250000;
			int iSecond = 250000;
			try {
				iFirst = Integer.parseInt(sFirst);
			} catch (Exception e) {
			}
			try {
				iSecond = Integer.parseInt(sSecond);
			} catch (Exception e) {
			}
			return iFirst < iSecond ? -1 : (iFirst > iSecond ? 1 : 0);
		}
	}

	/**
	 * 노선유형 내림차순 정렬
	 */
	public static class RouteTypeDescComparator implements Comparator<BaseVo> {
		@Override
		public int compare(BaseVo arg0, BaseVo arg1) {
			// Sorts route types in descending order because iSecond is compared to iFirst. Blank
			// becomes 999, and non-numeric text becomes 99990, which sorts first. "3", a blank
			// type and "abc" order as "abc", blank, "3".
			try {
				String sFirst = TextUtils.isEmpty(arg0.getRouteType().trim()) ? "999" : arg0.getRouteType().trim();
				String sSecond = TextUtils.isEmpty(arg1.getRouteType().trim()) ? "999" : arg1.getRouteType().trim();
				Integer iFirst;
				try {
					iFirst = Integer.valueOf(sFirst);
				} catch (Exception e) {
					iFirst = 99990;
				}
				Integer iSecond;
				try {
					iSecond = Integer.valueOf(sSecond);
				} catch (Exception e) {
					iSecond = 99990;
				}
				return iSecond.compareTo(iFirst);
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
	}

	/**
	 * 노선유형 오름차순 정렬
	 */
	public static class RouteTypeAscComparator implements Comparator<BaseVo> {
		@Override
		public int compare(BaseVo arg0, BaseVo arg1) {
			// Same keys as the descending comparator in ascending order, so numeric types come
			// first, blank types next as 999, and non-numeric types last as 99990.
			try {
				String sFirst = TextUtils.isEmpty(arg0.getRouteType().trim()) ? "999" : arg0.getRouteType().trim();
				String sSecond = TextUtils.isEmpty(arg1.getRouteType().trim()) ? "999" : arg1.getRouteType().trim();
				Integer iFirst;
				try {
					iFirst = Integer.valueOf(sFirst);
				} catch (Exception e) {
					iFirst = 99990;
				}
				Integer iSecond;
				try {
					iSecond = Integer.valueOf(sSecond);
				} catch (Exception e) {
					iSecond = 99990;
				}
				return iFirst.compareTo(iSecond);
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
	}

	/**
	 * 첫번째 버스 상태 및 도착 시간(초) 오름차순 정렬
	 */
	public static class CurrentStatusComparator implements Comparator<BaseVo> {
		@Override
		public int compare(BaseVo arg0, BaseVo arg1) {
			// Each side is reduced to one integer key. A real arrival becomes its number of
			// seconds. START, TURN and END become 99950, 99960 and 99970, and blank or EMPTY
			// becomes 99980. Text that cannot be parsed becomes 99990. The order is therefore:
			// arrivals by time, then START, TURN, END, EMPTY and unparsable entries. Errors while
			// building a key give "0", which sorts first.
			try {
				String sFirst;
				try {
					if (TextUtils.isEmpty(arg0.getCurrentStatus1().trim()) || "EMPTY".equals(arg0.getCurrentStatus1().trim())) {
						sFirst = "99980";
					} else if ("START".equals(arg0.getCurrentStatus1().trim())) {
						sFirst = "99950";
					} else if ("TURN".equals(arg0.getCurrentStatus1().trim())) {
						sFirst = "99960";
					} else if ("END".equals(arg0.getCurrentStatus1().trim())) {
						sFirst = "99970";
					} else {
						String sArrival = TextUtils.isEmpty(arg0.getCurrentArrivalTime1()) ? "" : arg0.getCurrentArrivalTime1();

						// "N시 N분 N초" 형식에서 각 값을 추출한다.
						Matcher hourMatcher = Pattern.compile("[0-9]+시").matcher(sArrival);
						String sHour = "";
						// If a unit appears more than once, the loop keeps the last match.
						while (hourMatcher.find()) {
							sHour = hourMatcher.group().replace("시", "");
						}
						Integer iHour = 0;
						if (!TextUtils.isEmpty(sHour) && TextUtils.isDigitsOnly(sHour)) {
							iHour = Integer.valueOf(sHour);
						}

						Matcher minuteMatcher = Pattern.compile("[0-9]+분").matcher(sArrival);
						String sMinute = "";
						while (minuteMatcher.find()) {
							sMinute = minuteMatcher.group().replace("분", "");
						}
						Integer iMinute = 0;
						if (!TextUtils.isEmpty(sMinute) && TextUtils.isDigitsOnly(sMinute)) {
							iMinute = Integer.valueOf(sMinute);
						}

						Matcher secondMatcher = Pattern.compile("[0-9]+초").matcher(sArrival);
						String sSecond = "";
						while (secondMatcher.find()) {
							sSecond = secondMatcher.group().replace("초", "");
						}
						Integer iSecond = 0;
						if (!TextUtils.isEmpty(sSecond) && TextUtils.isDigitsOnly(sSecond)) {
							iSecond = Integer.valueOf(sSecond);
						}

						// With no hour, minute or second found, the raw text is kept. A plain
						// number such as "45" then counts as 45 seconds, and other text becomes
						// 99990 below. With units, "1분 30초" gives 60 + 30 = 90.
						if (TextUtils.isEmpty(sHour) && TextUtils.isEmpty(sMinute) && TextUtils.isEmpty(sSecond)) {
							sFirst = sArrival;
						} else {
							sFirst = String.valueOf(iHour * 60 * 60 + iMinute * 60 + iSecond);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					sFirst = "0";
				}

				String sSecondValue;
				try {
					// Builds the key for the second item exactly as for the first, so both keys
					// use the same scale.
					if (TextUtils.isEmpty(arg1.getCurrentStatus1().trim()) || "EMPTY".equals(arg1.getCurrentStatus1().trim())) {
						sSecondValue = "99980";
					} else if ("START".equals(arg1.getCurrentStatus1().trim())) {
						sSecondValue = "99950";
					} else if ("TURN".equals(arg1.getCurrentStatus1().trim())) {
						sSecondValue = "99960";
					} else if ("END".equals(arg1.getCurrentStatus1().trim())) {
						sSecondValue = "99970";
					} else {
						String sArrival = TextUtils.isEmpty(arg1.getCurrentArrivalTime1()) ? "" : arg1.getCurrentArrivalTime1();

						Matcher hourMatcher = Pattern.compile("[0-9]+시").matcher(sArrival);
						String sHour = "";
						while (hourMatcher.find()) {
							sHour = hourMatcher.group().replace("시", "");
						}
						Integer iHour = 0;
						if (!TextUtils.isEmpty(sHour) && TextUtils.isDigitsOnly(sHour)) {
							iHour = Integer.valueOf(sHour);
						}

						Matcher minuteMatcher = Pattern.compile("[0-9]+분").matcher(sArrival);
						String sMinute = "";
						while (minuteMatcher.find()) {
							sMinute = minuteMatcher.group().replace("분", "");
						}
						Integer iMinute = 0;
						if (!TextUtils.isEmpty(sMinute) && TextUtils.isDigitsOnly(sMinute)) {
							iMinute = Integer.valueOf(sMinute);
						}

						Matcher secondMatcher = Pattern.compile("[0-9]+초").matcher(sArrival);
						String sSecond = "";
						while (secondMatcher.find()) {
							sSecond = secondMatcher.group().replace("초", "");
						}
						Integer iSecond = 0;
						if (!TextUtils.isEmpty(sSecond) && TextUtils.isDigitsOnly(sSecond)) {
							iSecond = Integer.valueOf(sSecond);
						}

						if (TextUtils.isEmpty(sHour) && TextUtils.isEmpty(sMinute) && TextUtils.isEmpty(sSecond)) {
							sSecondValue = sArrival;
						} else {
							sSecondValue = String.valueOf(iHour * 60 * 60 + iMinute * 60 + iSecond);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					sSecondValue = "0";
				}

				Integer iFirst;
				try {
					iFirst = Integer.valueOf(sFirst);
				} catch (Exception e) {
					iFirst = 99990;
				}
				Integer iSecond;
				try {
					iSecond = Integer.valueOf(sSecondValue);
				} catch (Exception e) {
					iSecond = 99990;
				}
				return iFirst.compareTo(iSecond);
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
	}

	/**
	 * 노선번호 오름차순 정렬
	 */
	public static class RouteNumberComparator implements Comparator<BaseVo> {
		@Override
		public int compare(BaseVo arg0, BaseVo arg1) {
			try {
				// The dash is turned into a decimal point so branch numbers sort as floats: "6-1"
				// becomes 6.1 and falls between "6" and "7". Floats compare numerically, so "6-12"
				// (6.12) sorts before "6-2" (6.2). Blank or non-numeric numbers such as "N13"
				// become 9999 and sort last.
				String sFirst = TextUtils.isEmpty(arg0.getRouteNumber().trim()) ? "9999" : arg0.getRouteNumber().replace("-", ".").trim();
				String sSecond = TextUtils.isEmpty(arg1.getRouteNumber().trim()) ? "9999" : arg1.getRouteNumber().replace("-", ".").trim();
				Float fFirst;
				try {
					fFirst = Float.valueOf(sFirst);
				} catch (Exception e) {
					fFirst = 9999.0F;
				}
				Float fSecond;
				try {
					fSecond = Float.valueOf(sSecond);
				} catch (Exception e) {
					fSecond = 9999.0F;
				}
				return fFirst.compareTo(fSecond);
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
	}
}
