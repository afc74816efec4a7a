/*
 * Exercises CommonUtil first through the app's screens and then through its pure helpers, under
 * Robolectric with native graphics. Screen tests write the location-consent preference and build
 * MyAround. They take the newest dialog from ShadowDialog, press its buttons and drain the main
 * looper so the handlers' posted work runs. They then read back the saved flag, the next started
 * intent, snackbar views found by walking the content tree, or the latest toast. Helper tests walk
 * parallel arrays of codes and expected results, and sorting tests fill BaseVo lists through
 * setter references, sort them with a CommonUtil comparator and compare the keys.
 */
package com.bravitra.agplove53.y2014.sgibus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bravitra.agplove53.y2014.sgibus.MyAround;
import com.bravitra.agplove53.y2014.sgibus.R;
import com.bravitra.agplove53.y2014.sgibus.WebBrowser;
import com.bravitra.agplove53.y2014.sgibus.vo.BaseVo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;
import java.util.function.Function;

import stubserver.StubServer;

/**
 * CommonUtil's jobs as the screens use them, in MyAround under Robolectric, then the rules they rest on.
 * Native graphics, so that text is measured and drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonUtilTest {
	/**
	 * Application context used by the helper tests and by consent(), which reads the same
	 * preference store the screens write.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Runs before the first test. WeatherClientTest calls the same method.
	 */
	@BeforeClass
	public static void startStub() throws Exception {
		StubServer.ensureStarted();
	}

	/**
	 * The flag is written before the activity is built because MyAround reads it while starting:
	 * with false it shows the consent dialog at once. setup() carries the activity through create,
	 * start and resume, so it is on screen when returned.
	 */
	private static AppCompatActivity myAround(boolean consent) {
		new PreferenceStore(RuntimeEnvironment.getApplication()).saveBoolean("B_LOCATION_USE", consent);
		return Robolectric.buildActivity(MyAround.class).setup().get();
	}

	/**
	 * Posted work, such as a dismiss or a snackbar show, waits on the paused main looper until
	 * this runs every queued task.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The cast assumes the newest dialog is an AppCompat AlertDialog, as every dialog these tests
	 * open is.
	 */
	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Draining the looper after the click lets the button handler's posted work finish before the
	 * caller asserts on it.
	 */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	/** The snackbar texts now attached to the activity, oldest first. */
	private static List<TextView> snackbars(Activity activity) {
		List<TextView> out = new ArrayList<>();
		// Children are walked in index order and a newly shown bar is added after the existing
		// ones, which gives the oldest-first order.
		collect(activity.findViewById(android.R.id.content), out);
		return out;
	}

	/**
	 * Pre-order recursive walk: a view is checked against the snackbar text id, and the walk then
	 * descends only into ViewGroups.
	 */
	private static void collect(View view, List<TextView> out) {
		if (view.getId() == R.id.snackbar_text) {
			out.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static String lastSnackbar(Activity activity) {
		List<TextView> texts = snackbars(activity);
		// Null when no bar is attached, so a test can tell that nothing was shown apart from an
		// empty message.
		return texts.isEmpty() ? null : texts.get(texts.size() - 1).getText().toString();
	}

	private boolean consent() {
		// False is the default, so a missing key reads as no consent.
		return new PreferenceStore(app).getBoolean("B_LOCATION_USE", false);
	}

	// ---- 1. Location consent -------------------------------------------------------------------

	@Test
	public void consentGivenInMyAroundThenType1OpensMyAround() {
		// With consent off, MyAround opens the consent dialog itself while starting.
		AppCompatActivity activity = myAround(false);
		AlertDialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		((CheckBox) dialog.findViewById(R.id.cbAgree)).setChecked(true);
		((CheckBox) dialog.findViewById(R.id.cbAgreeUp14)).setChecked(true);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(consent());
		assertFalse(dialog.isShowing());
		// Confirming in the dialog that MyAround opened at start saves consent but starts no
		// further screen.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// With consent stored, type 1 starts MyAround at once with this enter and exit animation
		// pair.
		CommonUtil.showLocationAgree(activity, 1);
		assertEquals(MyAround.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.anim.a_1_right_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.a_2_back_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
		// Other types do nothing once consent is given: no screen, no dialog.
		CommonUtil.showLocationAgree(activity, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The same dialog instance is still the newest one, which proves type 0 showed nothing
		// new.
		assertSame(dialog, latestDialog());
	}

	@Test
	public void consentNeedsBothBoxesInOrder() {
		AppCompatActivity activity = myAround(false);
		// With consent off, showLocationAgree posts its dialog, and idle() lets it appear before
		// the newest dialog is taken.
		CommonUtil.showLocationAgree(activity, 1);
		idle();
		AlertDialog dialog = latestDialog();
		String check = activity.getString(R.string.msg_check);

		// Confirming with neither box ticked keeps the dialog open and posts a snackbar of the
		// form "[ label ] " followed by msg_check, naming the first missing agreement.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("[ " + activity.getString(R.string.msg_location_agree) + " ] " + check, lastSnackbar(activity));
		((CheckBox) dialog.findViewById(R.id.cbAgree)).setChecked(true);
		// With only the first box ticked the snackbar names the second agreement. The checks
		// therefore run in box order and stop at the first unticked box.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("[ " + activity.getString(R.string.msg_location_agree_14) + " ] " + check, lastSnackbar(activity));
		assertTrue(dialog.isShowing());
		assertFalse(consent());
		// While either box is unticked nothing is saved and no screen starts.
		assertNull(shadowOf(activity).getNextStartedActivity());

		((CheckBox) dialog.findViewById(R.id.cbAgreeUp14)).setChecked(true);
		// Once both boxes are ticked, consent is saved and the dialog closes. Because type 1 was
		// asked for, MyAround is started.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(consent());
		assertFalse(dialog.isShowing());
		assertEquals(MyAround.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void consentRefusedSavesFalseAndSays() {
		// Built without writing the flag. Robolectric gives each test a fresh application, so the
		// key is absent and the dialog appears.
		AppCompatActivity activity = Robolectric.buildActivity(MyAround.class).setup().get();
		AlertDialog dialog = latestDialog();
		((CheckBox) dialog.findViewById(R.id.cbAgree)).setChecked(true);
		// Refusing saves false even with one box ticked. The read uses true as its default, so it
		// would fail if nothing had been written.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(new PreferenceStore(app).getBoolean("B_LOCATION_USE", true));
		assertEquals(activity.getString(R.string.msg_location_no_agree), lastSnackbar(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void consentDetailShowsTermsInWebBrowser() {
		// The detail button inside the dialog starts WebBrowser with TYPE set to LocationAgree and
		// leaves the dialog showing.
		AppCompatActivity activity = myAround(false);
		latestDialog().findViewById(R.id.btnDetail).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebBrowser.class.getName(), intent.getComponent().getClassName());
		assertEquals("LocationAgree", intent.getStringExtra("TYPE"));
		assertTrue(latestDialog().isShowing());

		// Feeding that intent to a real WebBrowser shows that this TYPE loads the terms page
		// bundled in assets.
		WebBrowser browser = Robolectric.buildActivity(WebBrowser.class, intent).setup().get();
		WebView web = browser.findViewById(R.id.webView);
		assertEquals("file:///android_asset/location_terms.html", shadowOf(web).getLastLoadedUrl());
	}

	// ---- 2. Battery optimisation prompt ---------------------------------------------------------

	@Test
	public void dozePromptYesOpensBatterySettings() {
		AppCompatActivity activity = myAround(true);
		// The prompt's message names the app in quotes and is set to 14sp. The expected size is 14
		// times the density, since the default font scale is 1.
		CommonUtil.setDozeMode(activity);
		AlertDialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		TextView message = dialog.findViewById(android.R.id.message);
		assertTrue(message.getText().toString().contains("\"" + activity.getString(R.string.app_name) + "\" 어플 선택"));
		assertEquals(14 * activity.getResources().getDisplayMetrics().density, message.getTextSize(), 0.01);
		assertEquals(activity.getString(R.string.yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		// Yes starts the system screen that lists battery optimisation settings and closes the
		// prompt.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void dozePromptNoClosesAndExemptAppIsNotAsked() {
		AppCompatActivity activity = myAround(true);
		// A fresh package is not ignoring battery optimisations, and isDozeModeSetting returns
		// true in that state.
		assertTrue(CommonUtil.isDozeModeSetting(activity));
		CommonUtil.setDozeMode(activity);
		AlertDialog dialog = latestDialog();
		// No closes the prompt without starting anything.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		// Marking the package as ignoring optimisations makes isDozeModeSetting false. After that
		// setDozeMode shows nothing, so the newest dialog is still the one dismissed above.
		shadowOf(pm).setIgnoringBatteryOptimizations(activity.getPackageName(), true);
		assertFalse(CommonUtil.isDozeModeSetting(activity));
		CommonUtil.setDozeMode(activity);
		assertSame(dialog, latestDialog());
	}

	// ---- 3. Snackbar, toast, keyboard -----------------------------------------------------------

	@Test
	public void snackbarToastAndKeyboard() {
		AppCompatActivity activity = myAround(true);
		// true asks for the ad lift checked below and 2 becomes the text's maximum line count.
		// idle() lets the posted show run so the bar is attached.
		CommonUtil.showSnackbar(activity, "저장되었습니다", true, 2);
		idle();
		List<TextView> texts = snackbars(activity);
		TextView first = texts.get(0);
		assertEquals("저장되었습니다", first.getText().toString());
		assertEquals(2, first.getMaxLines());
		assertEquals(Color.WHITE, first.getCurrentTextColor());
		// The text view sits inside the snackbar's content layout, whose parent is the bar. Two
		// steps up reach the view that holds the background and layout params.
		View bar = (View) first.getParent().getParent();
		assertEquals(ContextCompat.getColor(activity, R.color.snackbar_background_color), ((ColorDrawable) bar.getBackground()).getColor());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, bar.getLayoutParams().width);
		// lifted 60dp over the ad after show(); not lifted without one
		assertEquals(CommonUtil.getDpToPixel(activity, 60), ((ViewGroup.MarginLayoutParams) bar.getLayoutParams()).bottomMargin);
		AppCompatActivity noAd = myAround(true);
		CommonUtil.showSnackbar(noAd, "삭제되었습니다", false, 2);
		idle();
		View plain = (View) snackbars(noAd).get(0).getParent().getParent();
		assertEquals(0, ((ViewGroup.MarginLayoutParams) plain.getLayoutParams()).bottomMargin);

		// mToast is static and shared by every caller, so it is cleared first. This keeps toasts
		// from earlier tests out of the check.
		CommonUtil.mToast = null;
		CommonUtil.showToast(activity, "첫 번째");
		CommonUtil.showToast(app, "두 번째");
		// After calls from an activity and from the application, the static field holds the toast
		// last shown, and that toast carries the second text.
		assertSame(CommonUtil.mToast, ShadowToast.getLatestToast());
		assertEquals("두 번째", ShadowToast.getTextOfLatestToast());

		// Nothing focused: the stand-in view has no window, nothing breaks.
		CommonUtil.hideKeyboard(activity);
		// A focused EditText with the soft keyboard shown through the shadow gives hideKeyboard
		// something to hide.
		EditText edit = new EditText(activity);
		activity.addContentView(edit, new ViewGroup.LayoutParams(200, 60));
		assertTrue(edit.requestFocus());
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		CommonUtil.hideKeyboard(activity);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	// ---- 4. Settings ----------------------------------------------------------------------------

	private static final String[] THEMES = {"white", "red", "indigo", "purple", "blue", "green", "lightgreen", "gold", "brown", "orange"};
	/**
	 * Parallel to THEMES: index i is the primary colour resource that the theme named THEMES[i]
	 * must produce.
	 */
	private static final int[] THEME_COLORS = {R.color.app_theme_white_primary, R.color.app_theme_red_primary,
			R.color.app_theme_indigo_primary, R.color.app_theme_purple_primary, R.color.app_theme_blue_primary,
			R.color.app_theme_green_primary, R.color.app_theme_lightgreen_primary, R.color.app_theme_gold_primary,
			R.color.app_theme_brown_primary, R.color.app_theme_orange_primary};

	@Test
	public void savedThemeIsAppliedWhenMyAroundStarts() {
		// Each saved name takes effect when MyAround starts: the activity's colorPrimary resolves
		// to that theme's primary colour.
		for (int i = 0; i < THEMES.length; i++) {
			new PreferenceStore(app).saveString("S_APP_THEME", THEMES[i]);
			AppCompatActivity activity = myAround(true);
			assertEquals(THEMES[i], ContextCompat.getColor(activity, THEME_COLORS[i]), CommonUtil.getThemeColor(activity, R.attr.colorPrimary));
		}
		// An unknown saved name falls back to the white theme.
		new PreferenceStore(app).saveString("S_APP_THEME", "pink");
		AppCompatActivity activity = myAround(true);
		assertEquals(ContextCompat.getColor(activity, R.color.app_theme_white_primary), CommonUtil.getThemeColor(activity, R.attr.colorPrimary));
		// android.R.attr.text gives no colour here, and getThemeColor answers 0 instead of
		// throwing.
		assertEquals(0, CommonUtil.getThemeColor(activity, android.R.attr.text));
	}

	@Test
	public void themeTextsColoursAndDialogIndexes() {
		// The settings dialog lists the themes in this order, with indigo before red unlike
		// THEMES. The expected row is the name's position in this list.
		List<String> dialogOrder = Arrays.asList("white", "indigo", "red", "purple", "blue", "green", "lightgreen", "gold", "brown", "orange");
		for (int i = 0; i < THEMES.length; i++) {
			String theme = THEMES[i];
			assertEquals(THEME_COLORS[i], CommonUtil.getAppThemeType(theme));
			assertEquals(dialogOrder.indexOf(theme), CommonUtil.getAppThemeDialogSelectValue(theme));
			// The display text is the name with its first letter capitalised, so lightgreen gives
			// "Lightgreen". White alone reads "White (Default)".
			String text = i == 0 ? "White (Default)" : Character.toUpperCase(theme.charAt(0)) + theme.substring(1);
			assertEquals(text, CommonUtil.getAppThemeText(theme));
		}
		// An unknown name falls back to white in all three helpers: the white colour, row 0 and
		// the default text.
		assertEquals(R.color.app_theme_white_primary, CommonUtil.getAppThemeType("pink"));
		assertEquals(0, CommonUtil.getAppThemeDialogSelectValue("pink"));
		assertEquals("White (Default)", CommonUtil.getAppThemeText("pink"));
	}

	@Test
	public void appLocaleFromSavedCodeOtherAndUnknown() {
		PreferenceStore prefs = new PreferenceStore(app);
		prefs.saveString("S_APP_LOCALE", "ja");
		// A supported stored code returns its own locale.
		assertEquals(Locale.JAPAN, CommonUtil.setAppLocaleOreo(app));
		// "other": the device language (en-US here) is stored and mapped.
		prefs.saveString("S_APP_LOCALE", "other");
		assertEquals(Locale.US, CommonUtil.setAppLocaleOreo(app));
		assertEquals("en", prefs.getString("S_APP_LOCALE", ""));
		// A code outside the six gives the device locale, not the stored code.
		RuntimeEnvironment.setQualifiers("fr-rCA");
		prefs.saveString("S_APP_LOCALE", "de");
		assertEquals(Locale.CANADA_FRENCH, CommonUtil.setAppLocaleOreo(app));
		assertEquals("de", prefs.getString("S_APP_LOCALE", ""));
	}

	@Test
	public void localeTextsAndIndexes() {
		// The six supported codes in dialog order, so each code's row index equals its position
		// here.
		String[] codes = {"ko", "en", "ja", "zh", "ru", "th"};
		String[] texts = {"한국어", "영어 (English)", "일본어 (日本語)", "중국어 (中文)", "러시아어 (русский)", "태국어 (ไทย )"};
		for (int i = 0; i < codes.length; i++) {
			assertEquals(texts[i], CommonUtil.getAppLocaleText(codes[i]));
			assertEquals(i, CommonUtil.getAppLocaleDialogSelectValue(codes[i]));
		}
		// An unsupported code falls back to the English text and its row, 1.
		assertEquals("영어 (English)", CommonUtil.getAppLocaleText("de"));
		assertEquals(1, CommonUtil.getAppLocaleDialogSelectValue("de"));
	}

	@Test
	public void startViewTextSizeAndAlightingDistanceIndex() {
		// Indexes 0 to 3 pick bookmark, route, station and schedule in turn. An out-of-range index
		// such as 7 falls back to bookmark.
		int[] labels = {R.string.bookmark, R.string.route, R.string.station, R.string.schedule};
		for (int i = 0; i < labels.length; i++) {
			assertEquals(app.getString(labels[i]), CommonUtil.getAppStartViewText(app, i));
		}
		assertEquals(app.getString(R.string.bookmark), CommonUtil.getAppStartViewText(app, 7));

		// The five offsets -6, -3, 0, 5 and 10 each have a label, from smallest to largest. 7
		// matches none of them and falls back to the normal label.
		int[] sizes = {-6, -3, 0, 5, 10, 7};
		String[] sizeTexts = {" [ 아주 작게 ]", " [ 작게 ]", " [ 보통 ]", " [ 크게 ]", " [ 아주 크게 ]", " [ 보통 ]"};
		for (int i = 0; i < sizes.length; i++) {
			assertEquals(sizeTexts[i], CommonUtil.getTextSizeText(sizes[i]));
		}

		// 100 … 2000 metres in steps of 100 are the dialog rows 0 … 19.
		for (int i = 0; i < 20; i++) {
			assertEquals(String.valueOf((i + 1) * 100), i, CommonUtil.getAlightDistanceDialogSelectValue(String.valueOf((i + 1) * 100)));
		}
		// Text that is not a number, and zero, both give row 9, which is the 1000 m row: (9 + 1) ×
		// 100.
		assertEquals(9, CommonUtil.getAlightDistanceDialogSelectValue("abc"));
		assertEquals(9, CommonUtil.getAlightDistanceDialogSelectValue("000"));
	}

	// ---- 5. Names, colours and icons ------------------------------------------------------------

	@Test
	public void routeTypeNameColourIconDistanceAndFlags() {
		// code, name, colour, icon, alighting metres, seats shown, congestion shown
		Object[][] rows = {
				{"3", "간선", "#ff0054ff", R.drawable.ic_custom_route_real_ff0054ff_16dp, 400, true, true},
				{"14", "M버스", "#ff033db2", R.drawable.ic_custom_route_real_ff033db2_16dp, 500, true, false},
				{"23", "지선", "#ff78ab29", R.drawable.ic_custom_route_real_ff78ab29_16dp, 400, false, true},
				{"30", "마을", "#ffe0c802", R.drawable.ic_custom_route_real_ffe0c802_16dp, 300, false, false},
				{"43", "시외", "#ffff00ea", R.drawable.ic_custom_route_real_ffff00ea_16dp, 600, false, false},
				{"400", "광역", "#ffff0000", R.drawable.ic_custom_route_real_ffff0000_16dp, 450, true, false},
				{"000", "전철", "#ff000000", R.drawable.ic_train_gray600_18dp, 400, false, false},
				{"8", "경기", "#ff000000", R.drawable.ic_custom_route_real_ff000000_16dp, 400, false, false},
				{"", "기타", "#ff000000", R.drawable.ic_custom_route_real_ff000000_16dp, 400, false, false},
				{"77", "", "#ff000000", R.drawable.ic_custom_route_real_ff000000_16dp, 400, false, false},
		};
		// Each row is checked column by column against its helper, with the code as the assertion
		// message so a failure names the row. Codes 8, empty and 77 fall back to black and the
		// generic icon, and among these rows only 3, 14 and 400 show seats.
		for (Object[] row : rows) {
			String code = (String) row[0];
			assertEquals(code, row[1], CommonUtil.getRouteTypeName(code));
			assertEquals(code, row[2], CommonUtil.getRouteTypeColor(code));
			assertEquals(code, row[3], CommonUtil.getRouteRealTypeIcon(code));
			assertEquals(code, row[4], CommonUtil.getRouteTypeAlightDistance(code));
			assertEquals(code, row[5], CommonUtil.getRemainSeatShow(code));
			assertEquals(code, row[6], CommonUtil.getCongestionShow(code));
			// Every colour returned, fallbacks included, passes HexColorValidator.
			assertTrue(CommonUtil.HexColorValidator(CommonUtil.getRouteTypeColor(code)));
		}
		// The input is trimmed before lookup, so " 4 " gives 400. An unmapped code or null gives
		// 999.
		assertEquals("400", CommonUtil.convertIncheonRouteType(" 4 "));
		assertEquals("999", CommonUtil.convertIncheonRouteType("12"));
		assertEquals("999", CommonUtil.convertIncheonRouteType(null));
	}

	@Test
	public void categoryStationRegionCongestionSeatAndMetroNames() {
		// Category and station-type codes without a name give empty text rather than a fallback.
		assertEquals("저상", CommonUtil.getRouteCategoryName("1"));
		assertEquals("2층", CommonUtil.getRouteCategoryName("4"));
		assertEquals("", CommonUtil.getRouteCategoryName("0"));
		assertEquals("중앙차로", CommonUtil.getStationTypeName("1"));
		assertEquals("마을버스", CommonUtil.getStationTypeName("5"));
		assertEquals("", CommonUtil.getStationTypeName("9"));

		// Codes 000 to 003 have names and their own map icons. Any other code, empty included, has
		// no name and the common icon.
		String[] regions = {"000", "001", "002", "003", "777", ""};
		String[] names = {"전철", "서울", "경기", "인천", "", ""};
		int[] icons = {R.drawable.ic_custom_station_metro_map, R.drawable.ic_custom_station_seoul_map,
				R.drawable.ic_custom_station_gyeonggi_map, R.drawable.ic_custom_station_incheon_map,
				R.drawable.ic_custom_station_common_map, R.drawable.ic_custom_station_common_map};
		for (int i = 0; i < regions.length; i++) {
			assertEquals(names[i], CommonUtil.getRegionName(regions[i]));
			assertEquals(icons[i], CommonUtil.getRegionMapIcon(regions[i]));
		}

		// The same word has its own code in each region.
		assertEquals("혼잡", CommonUtil.getCongestionName("001", "5"));
		assertEquals("혼잡", CommonUtil.getCongestionName("002", "3"));
		assertEquals("혼잡", CommonUtil.getCongestionName("003", "3"));
		// Level 4 has a name under 002 but none under 003, so the lookup depends on both
		// arguments. An empty region gives empty text.
		assertEquals("매우혼잡", CommonUtil.getCongestionName("002", "4"));
		assertEquals("", CommonUtil.getCongestionName("003", "4"));
		assertEquals("", CommonUtil.getCongestionName("001", "1"));
		assertEquals("", CommonUtil.getCongestionName("", "3"));

		// Seat codes 001 and 003 map to string resources, and other codes give empty text.
		assertEquals(app.getString(R.string.msg_people_short), CommonUtil.getSeatName(app, "001"));
		assertEquals(app.getString(R.string.msg_empty_seat_short), CommonUtil.getSeatName(app, "003"));
		assertEquals("", CommonUtil.getSeatName(app, "007"));

		// 1099 has its own label and empty input gets the catch-all label, so no line code here
		// yields empty text.
		assertEquals("2호선", CommonUtil.getMetroTypeName("1002"));
		assertEquals("신분당선", CommonUtil.getMetroTypeName("1077"));
		assertEquals("신규", CommonUtil.getMetroTypeName("1099"));
		assertEquals("기타", CommonUtil.getMetroTypeName(""));
	}

	@Test
	public void speedColourAndHexColourCheck() {
		// Bands with inclusive upper bounds: 0 to 10 is red, 11 to 20 yellow and 21 up green.
		// Negative, non-numeric or null input gives empty text.
		assertEquals("SpeedRed", CommonUtil.getSpeedColor("0"));
		assertEquals("SpeedRed", CommonUtil.getSpeedColor("10"));
		assertEquals("SpeedYellow", CommonUtil.getSpeedColor("11"));
		assertEquals("SpeedYellow", CommonUtil.getSpeedColor("20"));
		assertEquals("SpeedGreen", CommonUtil.getSpeedColor("21"));
		assertEquals("", CommonUtil.getSpeedColor("-5"));
		assertEquals("", CommonUtil.getSpeedColor("fast"));
		assertEquals("", CommonUtil.getSpeedColor(null));

		// Valid input is a required # followed by exactly 3 or 6 hex digits. Empty text is
		// rejected.
		assertTrue(CommonUtil.HexColorValidator("#0AF"));
		assertTrue(CommonUtil.HexColorValidator("#0054FF"));
		assertFalse(CommonUtil.HexColorValidator("0054FF"));
		assertFalse(CommonUtil.HexColorValidator("#0054F"));
		assertFalse(CommonUtil.HexColorValidator("#GG54FF"));
		assertFalse(CommonUtil.HexColorValidator(""));
	}

	// ---- 6. Time and number formatting ----------------------------------------------------------

	private static String nowPlus(int field, int amount, String pattern) {
		// Builds the expected clock text: the current time moved by amount units of the Calendar
		// field, formatted with the Korea locale.
		Calendar c = Calendar.getInstance();
		c.add(field, amount);
		return new SimpleDateFormat(pattern, Locale.KOREA).format(c.getTime());
	}

	/** The result may fall either side of a clock tick. */
	private static void assertNow(int field, int amount, String pattern, String before, String actual) {
		// The result passes if it matches either the value computed just before the call or one
		// computed after it. A minute boundary crossed during the call therefore cannot fail the
		// test.
		assertTrue(actual, actual.equals(before) || actual.equals(nowPlus(field, amount, pattern)));
	}

	@Test
	public void arrivalShownAsTextAndClock() {
		// 125 seconds is checked three ways: as a clock time after adding it, as 2분 5초, and as 2
		// whole minutes. 1500 m with pattern .0 is shown in km as 1.5.
		String before = nowPlus(Calendar.SECOND, 125, "HH:mm");
		assertNow(Calendar.SECOND, 125, "HH:mm", before, CommonUtil.addSecondToTime("125"));
		assertEquals("2분 5초", CommonUtil.parserSecondtoTime("125"));
		assertEquals("2", CommonUtil.parserSecondToMinute("125"));
		assertEquals("1.5 km", CommonUtil.decimailDistance(1500.0, ".0"));
		// Non-numeric input gives empty clock text but -1 as duration text.
		assertEquals("", CommonUtil.addSecondToTime("곧"));
		assertEquals("-1", CommonUtil.parserSecondtoTime("곧"));
	}

	@Test
	public void datesAndClock() throws Exception {
		// The day difference between yyyyMMdd dates spans the 2024 leap day: 28 and 29 February,
		// then 1 and 2 March, make 4. Swapping the dates gives -4, and unparsable text throws
		// ParseException.
		assertEquals(4, CommonUtil.diffOfDate("20240227", "20240302"));
		assertEquals(-4, CommonUtil.diffOfDate("20240302", "20240227"));
		assertThrows(java.text.ParseException.class, () -> CommonUtil.diffOfDate("어제", "20240227"));
		assertEquals("2024.03.05", CommonUtil.dateTypeConverter("20240305", "yyyyMMdd", "yyyy.MM.dd"));
		// When the input does not fit the source pattern the result is empty text.
		assertEquals("", CommonUtil.dateTypeConverter("0305", "yyyyMMdd", "yyyy.MM.dd"));
		// A round trip through epoch milliseconds keeps the minutes. Input missing the date part
		// gives 0 instead of throwing.
		long ms = CommonUtil.toUnixTime("2024-03-05 07:08", "yyyy-MM-dd HH:mm");
		assertEquals("202403050708", CommonUtil.calendarTypeConverter(ms, "yyyyMMddHHmm"));
		assertEquals(0, CommonUtil.toUnixTime("07:08", "yyyy-MM-dd HH:mm"));

		String before = nowPlus(Calendar.MINUTE, 20, "HH:mm");
		assertNow(Calendar.MINUTE, 20, "HH:mm", before, CommonUtil.addMinuteToTime("20"));
		before = nowPlus(Calendar.MINUTE, 5, "HH:mm");
		// A leading space is accepted. Negative minutes give empty text.
		assertNow(Calendar.MINUTE, 5, "HH:mm", before, CommonUtil.addMinuteToTime(" 5"));
		assertEquals("", CommonUtil.addMinuteToTime("-5"));
		before = nowPlus(Calendar.MINUTE, 0, "yyyyMMdd HH:mm");
		assertNow(Calendar.MINUTE, 0, "yyyyMMdd HH:mm", before, CommonUtil.getCurrentTime("yyyyMMdd HH:mm"));
		// A pattern letter SimpleDateFormat rejects makes the result -1.
		assertEquals("-1", CommonUtil.getCurrentTime("yyyyMMdd bb"));

		// The 07:00-09:00 window of the subway and Seoul sources, bounds excluded.
		Calendar now = Calendar.getInstance();
		// The expected value is true from 07:00:01 up to 08:59:59. For example 08:30 is 510
		// minutes, inside 420 up to but not including 540.
		int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		boolean rush = minutes >= 7 * 60 && minutes < 9 * 60 && !(minutes == 7 * 60 && now.get(Calendar.SECOND) == 0);
		assertEquals(rush, CommonUtil.getTimeBoolean(7, 0, 9, 0));
		// The whole-day window fails only at exactly midnight, hence the minutes == 0 escape. A
		// window whose end comes before its start, 23:59 to 00:01, is asserted false whatever the
		// time.
		assertTrue(CommonUtil.getTimeBoolean(0, 0, 24, 0) || minutes == 0);
		assertFalse(CommonUtil.getTimeBoolean(23, 59, 0, 1));
	}

	@Test
	public void minuteAndSecondTexts() {
		// The minute part is left out when it is zero, leaving the hour text with its trailing
		// space. The input is trimmed, zero gives empty text and a fraction gives -1.
		assertEquals("1시간 30분", CommonUtil.parserMinuteToHour("90"));
		assertEquals("1시간 ", CommonUtil.parserMinuteToHour("60"));
		assertEquals("45분", CommonUtil.parserMinuteToHour(" 45 "));
		assertEquals("", CommonUtil.parserMinuteToHour("0"));
		assertEquals("-1", CommonUtil.parserMinuteToHour("1.5"));
		// Seconds are truncated to whole minutes, so 59 gives 0. Empty input gives -1.
		assertEquals("0", CommonUtil.parserSecondToMinute("59"));
		assertEquals("-1", CommonUtil.parserSecondToMinute(""));
		// Seconds text follows the same rule: a zero part is left out and zero overall gives empty
		// text.
		assertEquals("2분 ", CommonUtil.parserSecondtoTime("120"));
		assertEquals("45초", CommonUtil.parserSecondtoTime("45"));
		assertEquals("", CommonUtil.parserSecondtoTime("0"));
	}

	@Test
	public void decimalAndDistanceTexts() {
		// The pattern suffix sets the decimals after a grouped integer part: .0 rounds 1234.56 to
		// 1,234.6 and an empty suffix rounds it to 1,235.
		assertEquals("1,234.6", CommonUtil.decimailDouble(1234.56, ".0"));
		assertEquals("1,235", CommonUtil.decimailDouble(1234.56, ""));
		assertEquals("42.5 km/h", CommonUtil.decimailDoubleSpeed(42.48, ".0"));
		// The km form starts above 1000: 1000.0 stays 1,000.0 m while 1500.0 becomes 1.5 km.
		assertEquals("1,000.0 m", CommonUtil.decimailDistance(1000.0, ".0"));
		assertEquals("850 m", CommonUtil.decimailDistance(850.0, ""));
		// The string overload gives empty text for blank input, and the int overload gives the
		// bare number with no unit.
		assertEquals("", CommonUtil.decimailDistance(" ", ""));
		assertEquals("850", CommonUtil.decimailDistance(850, ""));
		// The float overload follows the same rule: 2500 m becomes 2.5 km and 320 m stays in
		// metres.
		assertEquals("2.5 km", CommonUtil.decimailFloatDistance(2500f, ".0"));
		assertEquals("320 m", CommonUtil.decimailFloatDistance(320f, ""));
	}

	@Test
	public void paddingTrimsWhiteSpaceAndHtml() {
		// Pads to the given length on the side set by the last argument, -1 for left and 1 for
		// right. Longer input is returned unchanged and null gives empty text.
		assertEquals("007", CommonUtil.getPad("7", "0", 3, -1));
		assertEquals("7  ", CommonUtil.getPad("7", " ", 3, 1));
		assertEquals("1234", CommonUtil.getPad("1234", "0", 3, -1));
		assertEquals("", CommonUtil.getPad(null, "0", 3, -1));
		// Only space characters are trimmed, so the tab next to them stays. Input that is all
		// spaces or empty gives null.
		assertEquals("  a b \t", CommonUtil.rTrim("  a b \t "));
		assertEquals("\ta  ", CommonUtil.lTrim("  \ta  "));
		assertNull(CommonUtil.rTrim("   "));
		assertNull(CommonUtil.lTrim(""));
		// Spaces, tabs and newlines are removed from anywhere in the text, and null gives empty
		// text.
		assertEquals("abc", CommonUtil.removeAllWhiteSpace(" a b\tc\n"));
		assertEquals("", CommonUtil.removeAllWhiteSpace(null));
		// Whitespace between tags is dropped while the space inside the text x y is kept.
		assertEquals("<a><b>x y</b></a>", CommonUtil.removeXMLWhiteSpace("<a>\n <b>x y</b>\t</a>"));
		// delHtmlTag strips tags and outer spaces but leaves entities such as &nbsp; as text.
		// fromHtml decodes them.
		assertEquals("1번 출구&nbsp;앞", CommonUtil.delHtmlTag(" <font color=\"red\">1번 출구</font>&nbsp;<br/>앞 "));
		assertEquals("A & B", CommonUtil.fromHtml("<b>A</b> &amp; B").toString());
		// The count matches UTF-8 bytes: 가 counts 3 and a counts 1, giving 4. Null gives -1.
		assertEquals(4, CommonUtil.getRealSize("가a"));
		assertEquals(-1, CommonUtil.getRealSize(null));
	}

	@Test
	public void dpPixelAndEmptyCheck() {
		// hdpi is density 1.5, so 60 dp is 90 px and 90 px converts back to 60 dp. A null context
		// gives 0.
		RuntimeEnvironment.setQualifiers("+hdpi");
		assertEquals(90, CommonUtil.getDpToPixel(app, 60));
		assertEquals(60, CommonUtil.getPixelToDp(app, 90));
		assertEquals(0, CommonUtil.getDpToPixel(null, 60));

		// Empty means null, blank text, an empty map or list, or a zero-length Object array.
		for (Object empty : new Object[]{null, " ", new HashMap<>(), new ArrayList<>(), new Object[0]}) {
			assertTrue(String.valueOf(empty), CommonUtil.objectisEmpty(empty));
		}
		// A zero-length int array and a boxed 0 count as not empty.
		for (Object full : new Object[]{"a", Collections.singletonList(1), new Object[1], new int[0], 0}) {
			assertFalse(String.valueOf(full), CommonUtil.objectisEmpty(full));
		}
	}

	// ---- 7. Device state ------------------------------------------------------------------------

	public static class AlarmService extends Service {
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	@Test
	public void deviceState() {
		// Data saving is reported only when the active network is mobile and background
		// restriction is enabled. Whitelisting the app or switching to Wi-Fi each turns it off.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(cm).setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
		assertTrue(CommonUtil.getDataSavingMode(app));
		shadowOf(cm).setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED);
		assertFalse(CommonUtil.getDataSavingMode(app));
		shadowOf(cm).setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertFalse(CommonUtil.getDataSavingMode(app));

		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The helper returns the index of the ringer mode in this order: silent 0, vibrate 1,
		// normal 2.
		int[] modes = {AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL};
		for (int i = 0; i < modes.length; i++) {
			audio.setRingerMode(modes[i]);
			assertEquals(i, CommonUtil.getRingerMode(app));
		}

		PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
		// isDozeMode follows the PowerManager idle flag.
		assertFalse(CommonUtil.isDozeMode(app));
		shadowOf(pm).setIsDeviceIdleMode(true);
		assertTrue(CommonUtil.isDozeMode(app));

		// The test expects play services to be reported unavailable on this host.
		assertFalse(CommonUtil.isGooglePlayServicesAvailable(app));

		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, AlarmService.class);
		// The shadow's running list holds only AlarmService, so asking for the base Service class
		// finds no match.
		shadowOf(am).setServices(Collections.singletonList(running));
		assertTrue(CommonUtil.isMyServiceRunning(app, AlarmService.class));
		assertFalse(CommonUtil.isMyServiceRunning(app, Service.class));
	}

	// ---- 8. Graphics ----------------------------------------------------------------------------

	@Test
	public void textBitmapRowHeightAndMapMarker() {
		// The text is drawn in the given colour on an ARGB_8888 bitmap. With native graphics some
		// pixels are exactly that colour, and four characters make the bitmap wider than it is
		// tall.
		Bitmap bitmap = CommonUtil.textAsBitmap("7016", 40f, Color.RED);
		assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
		int red = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				red += bitmap.getPixel(x, y) == Color.RED ? 1 : 0;
			}
		}
		assertTrue(bitmap.getWidth() > bitmap.getHeight() && red > 0);
		// Empty text throws IllegalArgumentException instead of returning a bitmap.
		assertThrows(IllegalArgumentException.class, () -> CommonUtil.textAsBitmap("", 40f, Color.RED));

		AppCompatActivity activity = myAround(true);
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("7016", "1711"))));
		// simple_list_item_1 is at least listPreferredItemHeightSmall (48dp) high.
		assertEquals(CommonUtil.getDpToPixel(activity, 48), CommonUtil.calcListviewRowHeight(list));
		// An empty adapter gives 0, and so does a null list.
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>()));
		assertEquals(0, CommonUtil.calcListviewRowHeight(list));
		assertEquals(0, CommonUtil.calcListviewRowHeight(null));

		// The drawable is found and drawn; only the Maps runtime's factory is missing on this host.
		Exception noMaps = assertThrows(Exception.class,
				() -> CommonUtil.bitmapDescriptorFromVector(activity, CommonUtil.getRegionMapIcon("001")));
		assertTrue(String.valueOf(noMaps.getMessage()), String.valueOf(noMaps.getMessage()).contains("IBitmapDescriptorFactory"));
		// Resource id 0 fails earlier, when the drawable is looked up.
		assertThrows(Resources.NotFoundException.class, () -> CommonUtil.bitmapDescriptorFromVector(activity, 0));
	}

	// ---- 9. Sorting -----------------------------------------------------------------------------

	private static List<BaseVo> vos(BiConsumer<BaseVo, String> setter, String... values) {
		// One BaseVo per value, with only the field named by the setter reference filled, so the
		// comparator sees just that key.
		List<BaseVo> list = new ArrayList<>();
		for (String value : values) {
			BaseVo vo = new BaseVo();
			setter.accept(vo, value);
			list.add(vo);
		}
		return list;
	}

	private static List<String> sorted(List<BaseVo> list, Comparator<BaseVo> comparator, Function<BaseVo, String> key) {
		// Sorts the list in place and then maps it to the key strings the assertions compare.
		// Collections.sort is stable, so ties keep their input order.
		Collections.sort(list, comparator);
		List<String> keys = new ArrayList<>();
		for (BaseVo vo : list) {
			keys.add(key.apply(vo));
		}
		return keys;
	}

	@Test
	public void busListByRouteTypeThenNumber() {
		// As the Gyeonggi and Incheon lists sort: number first, then type (a stable sort).
		List<BaseVo> list = new ArrayList<>();
		// 9 and 7016 are type 3, 100-1 and 101 are type 4, and M5107 is type 14.
		String[][] buses = {{"7016", "3"}, {"100-1", "4"}, {"9", "3"}, {"M5107", "14"}, {"101", "4"}};
		for (String[] bus : buses) {
			BaseVo vo = new BaseVo();
			vo.setRouteNumber(bus[0]);
			vo.setRouteType(bus[1]);
			list.add(vo);
		}
		// Numbers are sorted first, so the later stable type sort keeps number order within each
		// type: 9 and 7016 as the 3s, then 100-1 and 101, then M5107.
		Collections.sort(list, new CommonUtil.RouteNumberComparator());
		assertEquals(Arrays.asList("9", "7016", "100-1", "101", "M5107"),
				sorted(list, new CommonUtil.RouteTypeAscComparator(), BaseVo::getRouteNumber));
	}

	@Test
	public void routeNumberAndRouteTypeOrders() {
		// 9, 100-1 and 101 come in numeric order and M5107 follows them. Blank and then 10000 come
		// last.
		assertEquals(Arrays.asList("9", "100-1", "101", "M5107", "", "10000"),
				sorted(vos(BaseVo::setRouteNumber, "101", "M5107", "", "10000", "100-1", "9"),
						new CommonUtil.RouteNumberComparator(), BaseVo::getRouteNumber));
		// Ascending puts numeric codes in numeric order, then blank, then non-numeric text.
		// Descending gives the exact reverse.
		assertEquals(Arrays.asList("3", "14", "", "x"),
				sorted(vos(BaseVo::setRouteType, "x", "14", "", "3"), new CommonUtil.RouteTypeAscComparator(), BaseVo::getRouteType));
		assertEquals(Arrays.asList("x", "", "14", "3"),
				sorted(vos(BaseVo::setRouteType, "3", "", "14", "x"), new CommonUtil.RouteTypeDescComparator(), BaseVo::getRouteType));
	}

	@Test
	public void currentStatusSentinelsAndArrivalParsing() {
		// Arrival text is read as hours, minutes and seconds: 1시 2분 3초 is 3600 + 120 + 3 = 3723 s,
		// 4분 30초 is 270 s, 5분 is 300 s, and a bare 120 is seconds.
		String[][] rows = {{"END", ""}, {"OK", "곧 도착"}, {"OK", "1시 2분 3초"}, {"START", ""}, {"", "10"},
				{"OK", "5분"}, {"TURN", ""}, {"OK", "120"}, {"EMPTY", ""}, {"OK", "4분 30초"}};
		List<BaseVo> list = new ArrayList<>();
		for (String[] row : rows) {
			BaseVo vo = new BaseVo();
			vo.setCurrentStatus1(row[0]);
			vo.setCurrentArrivalTime1(row[1]);
			list.add(vo);
		}
		// 120 s, 270 s, 300 s, 3723 s, then START, TURN, END, blank and EMPTY, and text that is no time.
		assertEquals(Arrays.asList("OK120", "OK4분 30초", "OK5분", "OK1시 2분 3초", "START", "TURN", "END", "10", "EMPTY", "OK곧 도착"),
				sorted(list, new CommonUtil.CurrentStatusComparator(), vo -> vo.getCurrentStatus1() + vo.getCurrentArrivalTime1()));
	}

	@Test
	public void subwayArrivalAndTimetableOrders() {
		// Blank or non-digit direction counts as 0; equal keys keep their order.
		assertEquals(Arrays.asList("0", "", "x", "1"),
				sorted(vos(BaseVo::setUpDown, "1", "0", "", "x"), new CommonUtil.ArrivalOrderComparator(), BaseVo::getUpDown));
		// Blank arrival time is 9999 (last), a non-digit one 0 (first).
		assertEquals(Arrays.asList("곧", "30", "120", ""),
				sorted(vos(BaseVo::setCurrentArrivalTime1, "120", "", "곧", "30"), new CommonUtil.ApiArrivalComparator(), BaseVo::getCurrentArrivalTime1));
		// Positions sort numerically with blank first, the reverse of the blank placement in
		// ApiArrivalComparator.
		assertEquals(Arrays.asList("", "2", "15"),
				sorted(vos(BaseVo::setCurrentPosition1, "15", "", "2"), new CommonUtil.MobileArrivalComparator(), BaseVo::getCurrentPosition1));
		// HHmmss times; blank or unparsable 250000 sorts after them.
		assertEquals(Arrays.asList("053200", "231500", "", "막차"),
				sorted(vos(BaseVo::setStationDiff, "", "231500", "막차", "053200"), new CommonUtil.TimeTableComparator(), BaseVo::getStationDiff));
	}
}
