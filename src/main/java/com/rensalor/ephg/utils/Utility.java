/*
 * Static helpers shared across the app's screens: dp and pixel conversion, string and date
 * reformatting, input checks, default SharedPreferences access, font loading from assets, and
 * Android dialogs, toasts and intents. Dates shown to the user use the form "dd MMMM yyyy EEE",
 * and stored dates use "yyyy-MM-dd"; the parse helpers convert between them. Two static fields
 * carry state between calls: selectedCategory is written by showDialog's list clicks and read by
 * its OK button, and progressDialog is replaced by showProgress only after stopProgress has
 * cancelled the previous one. Many parsing helpers catch their own exceptions and return an empty
 * string, zero or false instead.
 */
package com.rensalor.ephg.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rensalor.ephg.App;
import com.rensalor.ephg.models.CategoryAndSubCategoryModel;
import com.rensalor.ephg.models.CategoryAndSubCategoryModel.SubCategory;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * All members are static, so the non-final static fields below are values shared by the whole
 * process.
 */
public class Utility {
	public static final String NAME = "name";
	public static final String ARRIVAL = "ARRIVAL";
	public static final String DEPARTURE = "DEPARTURE";
	public static final String DURATION = "DURATION";
	public static final String PRICE = "PRICE";
	public static final String RATING = "RATING";
	public static final String TYPE_NAME = "typeName";
	public static final String TYPE_RATING = "typeRating";
	public static final String TYPE_PRICE = "typePrice";
	public static final String TYPE_DURATION = "typeDuration";
	/**
	 * Used as dialog choices in text form, so showDialog can match them case-insensitively against
	 * a field's current text.
	 */
	public static String[] number_items = { "0", "1", "2", "3", "4", "5", "6" };
	public static String[] choose_from = { "Gallery", "Camera" };

	public static final String GOOGLE_MAP_API_KEY = "YOUR_GOOGLE_MAPS_API_KEY";
	public static final String KEY_CHECK_IN_DATE = "dateCheckIn";
	public static final String KEY_CHECK_OUT_DATE = "dateCheckOut";
	public static final String KEY_PLACE_NAME = "placeName";
	public static final String KEY_IS_FROM_LOGIN = "isFromLogin";
	public static final String KEY_LAST_SEARCHED_HOTEL = "lastSearchedHotel";
	public static final String KEY_LAST_SEARCHED_FLIGHT = "lastSearchedFlight";
	public static final String IS_FACEBOOK_LOGIN = "isFbLogin";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String KEY_ = "key";
	public static final String KEY_HOTELS_LIST = "Hotels_List";
	public static final String KEY_FLIGHTS_LIST = "Flights_List";
	/**
	 * classes and classes_code are parallel arrays: the label at an index pairs with the code at
	 * the same index, for example "Business" at 2 with "BUS". Their order and length must change
	 * together.
	 */
	public static String[] classes = { "Economy", "Premium Economy", "Business", "First Class" };
	public static String[] classes_code = { "ECO", "ECP", "BUS", "FIR" };
	public static final String LOCALITIES = "LOCALITIES";
	/**
	 * The leading dot makes this a hidden name on Android's Linux file system.
	 */
	public static String folder_name = ".EasyHols";
	/**
	 * Holds the pending pick while a showDialog dialog is open. Only one such dialog can use it at
	 * a time.
	 */
	public static String selectedCategory;
	/**
	 * The only progress dialog tracked. showProgress sets it and stopProgress cancels it.
	 */
	static ProgressDialog progressDialog;

	/**
	 * Builds a plain-text send intent with a fixed subject and asks the package manager for every
	 * activity that can handle it. If one looks like the gmail handler, the intent is pinned to
	 * that class; otherwise it is started unpinned and the system resolves it.
	 */
	public static void openMailClient(Context context, Activity activity, String msg, String emailId) {
		try {
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { emailId });
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Enquiry");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
			List<ResolveInfo> packages = activity.getPackageManager().queryIntentActivities(shareIntent, 0);
			ResolveInfo bestChoice = null;
			for (ResolveInfo info : packages) {
				// There is no break, so when several handlers match, the last one in the query
				// result wins.
				if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
					bestChoice = info;
				}
			}

			if (bestChoice != null) {
				shareIntent.setClassName(bestChoice.activityInfo.packageName, bestChoice.activityInfo.name);
			}

			activity.startActivity(shareIntent);
		} catch (ActivityNotFoundException e) {
			Utility.showToastFail("No application can handle this request." + " Please install a mail client", context, activity);
			e.printStackTrace();
		}
	}

	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// A densityDpi of 160 is the baseline. At 480 dpi the factor is 3, so 90 px becomes 30 dp.
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Inverse of convertPixelsToDp: 10 dp at 480 dpi gives 30 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * Ratings arrive as whole numbers scaled by ten, so "45" becomes 4.5. Text such as "4.5",
	 * empty text or null fails the integer parse and gives 0.
	 */
	public static float convertRating(String val) {
		int val2;
		try {
			val2 = Integer.parseInt(val);
		} catch (Exception e) {
			return 0;
		}

		float answer = val2 / 10.0f;
		return answer;
	}

	public static double convertLocation(String val) {
		double answer;
		try {
			// Null, empty or unparsable text all become 0.0, so a missing coordinate turns into
			// zero rather than an error.
			if (val != null && val.length() > 0)
				answer = Double.parseDouble(val);
			else
				answer = 0.0000;
		} catch (Exception e) {
			answer = 0.0000;
		}

		return answer;
	}

	public static void rateOurApp(Context context) {

		// Tries the store app through the market: scheme first. If no app handles that scheme, it
		// falls back to the web page for the same package id; that fallback is not itself guarded.
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT opens it as a
		// separate task entry.
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
		}

	}

	/**
	 * getByte and isTrue encode booleans as "1" and "0" and decode them again.
	 */
	public static String getByte(boolean b) {
		if (b)
			return "1";
		else
			return "0";
	}

	/**
	 * Only "1" yields true. Null throws inside the try and is caught, giving false, and any other
	 * text is false.
	 */
	public static boolean isTrue(String val) {
		boolean answer = false;
		try {
			if (val.equalsIgnoreCase("1"))
				answer = true;
			// 0=false,1=true.
		} catch (Exception e) {
			answer = false;
		}
		return answer;
	}

	/**
	 * Counts a network that is still connecting as online. The ConnectivityManager is assumed to
	 * be non-null here, whereas isNetworkAvailable checks for null.
	 */
	public static boolean isInternetOn(Context mCon) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mCon.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Null, empty text and the literal "null" in any case map to "NA"; other text is trimmed. A
	 * string of only spaces is not empty, so "  " returns "" rather than "NA".
	 */
	public static String checkNull(String str) {
		if (str != null) {
			if (str.equalsIgnoreCase("null")) {
				return "NA";
			} else if (str.length() == 0) {
				return "NA";
			} else {
				return str.trim();
			}
		} else {
			return "NA";
		}
	}

	/**
	 * Each setPref overload writes to the default preferences and uses commit, so the value is
	 * written synchronously before the call returns.
	 */
	public static void setPref(Context context, String key, String value) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * The Integer is unboxed for putInt, so a null value throws NullPointerException.
	 */
	public static void setPref(Context context, String key, Integer value) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * The Boolean is unboxed for putBoolean, so a null value throws NullPointerException.
	 */
	public static void setPref(Context context, String key, Boolean value) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static String getPref(Context context, String key, String defaultValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(key, defaultValue);
	}

	/**
	 * The default is unboxed, so it must not be null. A key stored with a different type makes the
	 * preferences throw ClassCastException.
	 */
	public static Integer getPref(Context context, String key, Integer defaultValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt(key, defaultValue);
	}

	public static Boolean getPref(Context context, String key, Boolean defaultValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(key, defaultValue);
	}

	/**
	 * Removes every key in the default preferences, including the login fields written by
	 * setSharedPreference and the isSomeOneLogin flag. It behaves the same as
	 * clearSharedPreference.
	 */
	public static void clearPreference(Context context) {

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Loads from the asset root, unlike the fonts/ helpers below. A missing asset is caught and
	 * null is returned, so callers must handle null. Each call creates a new Typeface.
	 */
	public static Typeface getBold(Context ctx) {
		Typeface Bol = null;
		try {
			Bol = Typeface.createFromAsset(ctx.getAssets(), "RobotoCondensed-Bold.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Bol;
	}

	/**
	 * Copies ten fixed keys from the map into preferences under the same names, with one
	 * synchronous commit per key. A key absent from the map passes null to putString, which the
	 * editor treats as removing that key.
	 */
	public static void setSharedPreference(Context mContext, HashMap<String, String> params) {
		Utility.setPref(mContext, "DomainName", params.get("DomainName"));
		Utility.setPref(mContext, "Usertype", params.get("Usertype"));
		Utility.setPref(mContext, "Username", params.get("Username"));
		Utility.setPref(mContext, "AgentCode", params.get("AgentCode"));
		Utility.setPref(mContext, "CustomerId", params.get("CustomerId"));
		Utility.setPref(mContext, "LoginId", params.get("LoginId"));
		Utility.setPref(mContext, "FirstName", params.get("FirstName"));
		Utility.setPref(mContext, "LastName", params.get("LastName"));
		Utility.setPref(mContext, "MobileNo", params.get("MobileNo"));
		Utility.setPref(mContext, "EmailAddress", params.get("EmailAddress"));

	}

	public static String getCurrentDateTime() {
		Calendar cal = Calendar.getInstance();
		Date currentLocalTime = cal.getTime();
		// Uses the device's default time zone and locale, a 12-hour clock and an AM/PM marker.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
		String localTime = sdf.format(currentLocalTime);
		return localTime;
	}

	/**
	 * getBoldFont, getLightFont, getNormalFont and getSemiBoldFont load from the fonts/ asset
	 * folder. Each returns null if the file cannot be loaded.
	 */
	public static Typeface getBoldFont(Context activity) {
		Typeface font_bold = null;
		try {

			font_bold = Typeface.createFromAsset(activity.getAssets(), "fonts/font_bold.ttf");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return font_bold;
	}

	public static Typeface getLightFont(Context activity) {
		Typeface font_lite = null;
		try {
			font_lite = Typeface.createFromAsset(activity.getAssets(), "fonts/font_light.ttf");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return font_lite;
	}

	public static Typeface getNormalFont(Context activity) {
		Typeface normalFont = null;
		try {

			normalFont = Typeface.createFromAsset(activity.getAssets(), "fonts/font_normal.ttf");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return normalFont;
	}

	public static Typeface getSemiBoldFont(Context activity) {
		Typeface semiboldFont = null;
		try {
			semiboldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/seguisb.ttf");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return semiboldFont;
	}

	/**
	 * Shows a date picker that starts on today. The chosen date is written into editText as the
	 * title followed by the date in "dd MMMM yyyy EEE" form. When dateFromService holds a
	 * "yyyy-MM-dd" value, the picker opens on that date instead.
	 */
	public static void openDatePickerDialog(final EditText editText, final Activity activity, final String title, String dateFromService) {

		DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

				Calendar mycal = Calendar.getInstance();
				// Calendar months are zero-based, like the picker's selectedMonth, so the value
				// needs no adjustment.
				mycal.set(selectedYear, selectedMonth, selectedDay);
				SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy EEE");
				String dateString = sdf.format(mycal.getTime());
				// The field text keeps the title as a prefix. It must be removed before the text
				// goes to parseCheckInOutDate or parseDate, which expect the day digits first.
				editText.setText(title + " " + dateString);
				System.out.println("Year:" + selectedYear + "\tMonth:" + (selectedMonth) + "\tDay:" + selectedDay);

			}
		};

		DatePickerDialog datePickerDialog = new DatePickerDialog(activity, pickerListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		// Blocks dates before the present moment less one second, so past days cannot be chosen
		// while today stays available.
		datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

		int day, month, year;
		if (dateFromService != null && dateFromService.length() > 0) {
			System.out.println("Date From Call>>" + dateFromService);
			// Returns the day, the zero-based month and the year, which matches updateDate's month
			// convention. If the text does not parse, the array stays all zeros and those zeros
			// are passed on.
			int[] date = Utility.parseDateToReOpenDialog(dateFromService);
			day = date[0];
			month = date[1];
			year = date[2];
			datePickerDialog.getDatePicker().updateDate(year, month, day);
			System.out.println("Day>>" + day);
			System.out.println("Month>>" + month);
			System.out.println("Year>>" + year);
		}

		datePickerDialog.setTitle(title);
		datePickerDialog.show();

	}

	/**
	 * Single-choice list dialog. The item whose text equals the field's current text, ignoring
	 * case, is pre-checked. OK writes the pick into parentText, and clears bottomText only when
	 * the value actually changed.
	 */
	public static void showDialog(String[] data, String title, final EditText parentText, final Activity activity, final EditText bottomText) {
		boolean isExistingItem = false;
		int itemPosition = 0;
		for (int i = 0; i < data.length; i++) {
			if (data[i].equalsIgnoreCase(parentText.getText().toString())) {
				isExistingItem = true;
				itemPosition = i;
				break;
			}
		}
		// OK without a pick keeps the field's value, not the pick of an earlier dialog.
		Utility.selectedCategory = parentText.getText().toString();

		try {

			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setTitle("Select " + title);
			// Built with no item checked. The existing value is checked after show(), through the
			// dialog's list view.
			dialog.setSingleChoiceItems(data, -1, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Utility.selectedCategory = data[which].toString();
					Log.i("Selected Cat>>", Utility.selectedCategory);

				}
			});

			dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The comparison ignores case, so picking the item already shown leaves
					// bottomText as it is.
					if (!parentText.getText().toString().equalsIgnoreCase(Utility.selectedCategory)) {
						System.out.println(Utility.selectedCategory);
						parentText.setText(Utility.selectedCategory);
						bottomText.setText("");
					} else {
						parentText.setText(Utility.selectedCategory);

					}

					dialog.cancel();

				}
			});

			AlertDialog alert = dialog.create();
			alert.show();
			if (isExistingItem)
				alert.getListView().setItemChecked(itemPosition, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String removeAlphabets(String text) {
		// Strips ASCII letters and hyphens, then trims. For example, "AB-123 " becomes "-123 ",
		// then "123 ", then "123".
		return text.replaceAll("[a-zA-Z]", "").replaceAll("[-]", "").trim().trim();
	}

	public static String removeRupeeSymbolOrComma(String text) {
		if (text != null) {
			// Removes every comma and every occurrence of the escaped character, so "1,23,456"
			// becomes "123456". Null becomes "".
			return text.replaceAll("[,]", "").replaceAll("\u20B9", "");
		} else
			return "";

	}

	/**
	 * Returns each subcategory's isSelected flag in list order. The counter i stays in step with
	 * the loop, so it reads the same element as subCat. A null model or null list gives an empty
	 * list.
	 */
	public static ArrayList<Boolean> getSelectedSubCategoryList(CategoryAndSubCategoryModel categoryAndSubCategoryModel) {
		ArrayList<Boolean> subCategoryList = new ArrayList<Boolean>();
		if (categoryAndSubCategoryModel != null && categoryAndSubCategoryModel.getSubCategoryList() != null) {
			int i = 0;
			for (SubCategory subCat : categoryAndSubCategoryModel.getSubCategoryList()) {
				subCategoryList.add(categoryAndSubCategoryModel.getSubCategoryList().get(i).isSelected());
				i++;
			}
		}

		return subCategoryList;
	}

	/**
	 * Returns subcategory names in list order, or an empty list when the model or its list is
	 * null.
	 */
	public static ArrayList<String> getOnlySubCategoryList(CategoryAndSubCategoryModel categoryAndSubCategoryModel) {
		ArrayList<String> subCategoryList = new ArrayList<String>();
		if (categoryAndSubCategoryModel != null && categoryAndSubCategoryModel.getSubCategoryList() != null) {
			for (SubCategory subCat : categoryAndSubCategoryModel.getSubCategoryList()) {
				subCategoryList.add(subCat.getSubCategoryName());
			}
		}

		return subCategoryList;
	}

	/**
	 * Returns category names in order, or an empty list for null input.
	 */
	public static ArrayList<String> getOnlyCategoryList(ArrayList<CategoryAndSubCategoryModel> categoryAndSubCategoryList) {
		ArrayList<String> categoryList = new ArrayList<String>();
		if (categoryAndSubCategoryList != null) {
			for (CategoryAndSubCategoryModel subCat : categoryAndSubCategoryList) {
				categoryList.add(subCat.getCategoryName());
			}
		}

		return categoryList;
	}

	/**
	 * Returns the first category whose name matches catName, ignoring case. With no match or null
	 * input it returns a new empty model, so the result is never null.
	 */
	public static CategoryAndSubCategoryModel getSelectedCategoryModel(ArrayList<CategoryAndSubCategoryModel> categoryAndSubCategoryList, String catName) {

		if (categoryAndSubCategoryList != null && catName != null) {
			for (CategoryAndSubCategoryModel subCat : categoryAndSubCategoryList) {
				if (subCat.getCategoryName().equalsIgnoreCase(catName))
					return subCat;
			}
		}

		return new CategoryAndSubCategoryModel();
	}

	/**
	 * checkedItems must have one entry per subcategory, in the same order. Clicks write into that
	 * array in place, so the caller's array keeps the toggles even when the user presses Cancel.
	 * setCancelable(false) means only OK or Cancel closes the dialog.
	 */
	public static void openMultipleChoiceDialog(Context context, final Activity activity, final EditText editText, CategoryAndSubCategoryModel categoryAndSubCategoryModel, final boolean[] checkedItems) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final ArrayList<String> yourItemsList = getOnlySubCategoryList(categoryAndSubCategoryModel);
		builder.setMultiChoiceItems(yourItemsList.toArray(new String[yourItemsList.size()]), checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int position, boolean isChecked) {
				checkedItems[position] = isChecked;
				String currentItem = yourItemsList.get(position);
			}
		});
		builder.setCancelable(false);
		// Set the dialog title
		builder.setTitle("Select Sub Category");
		// Set the positive/yes button click listener
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				editText.setText("");
				for (int i = 0; i < checkedItems.length; i++) {
					boolean checked = checkedItems[i];
					if (checked) {
						// Appends each checked name followed by a comma; checking "Pool" and "Spa"
						// gives "Pool,Spa,".
						editText.setText(editText.getText() + yourItemsList.get(i) + ",");
					}
				}

				// Drop the trailing comma
				String temp = editText.getText().toString();
				// A single one-character name gives "A,", which has length 2, so it keeps its
				// comma. When nothing is checked the field stays "".
				if (temp.length() > 2) {
					temp = temp.substring(0, temp.length() - 1);
					editText.setText(temp);
				}

			}
		});
		// Set the cancel button click listener
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		// Display the alert dialog on interface
		dialog.show();
	}

	/**
	 * Cancels the dialog only if it is showing. The reference is kept, and showProgress overwrites
	 * it later.
	 */
	public static void stopProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/**
	 * Restyles the default toast view, found through android.R.id.message, with a red background
	 * and 14sp white text.
	 */
	public static void showToastRed(CharSequence text, Context context, Activity activity) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
		toast.getView().setPadding(10, 10, 10, 10);
		toast.getView().setBackgroundColor(Color.RED);
		v.setTextColor(Color.WHITE);
		v.setTextSize(14f);
		toast.show();
	}

	/**
	 * All three Crouton helpers cancel every queued Crouton first, so the new message shows at
	 * once instead of waiting behind older ones. They attach to the activity that is passed in.
	 */
	public static void showToastFail(CharSequence text, Context context, Activity activity) {
		Crouton.cancelAllCroutons();
		Crouton.makeText(activity, text.toString(), Style.ALERT).show();
	}

	public static void showToastInfo(CharSequence text, Context context, Activity activity) {
		Crouton.cancelAllCroutons();
		Crouton.makeText(activity, text.toString(), Style.INFO).show();
	}

	public static void showToastSuccess(CharSequence text, Context context, Activity activity) {
		Crouton.cancelAllCroutons();
		Crouton.makeText(activity, text.toString(), Style.CONFIRM).show();
	}

	public static int dp2px(int dp, Context con) {
		// Uses the display density and truncates the result. At a density of 2.75, 10 dp gives
		// 27.5, which becomes 27.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, con.getResources().getDisplayMetrics());
	}

	/**
	 * The application context must be the App class for the cast to work. If App's current
	 * activity is already of class cls, nothing is started, which avoids a duplicate screen.
	 */
	public static void startActivity(Context con, Class<?> cls) {
		Intent intent;

		final AppCompatActivity currentActivity = ((App) con.getApplicationContext()).getCurrentActivity();
		if (currentActivity != null) {
			if ((currentActivity.getClass().getName()).equalsIgnoreCase(cls.getName()))
				return;
			else
				intent = new Intent(con, cls);
		} else
			intent = new Intent(con, cls);
		// CLEAR_TOP reuses an existing instance of cls in the task and finishes the activities
		// above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		con.startActivity(intent);

	}

	public static void showProgress(String msg, Context context) {
		// Cancels any earlier progress dialog first, so it is not left open once the field points
		// at the new one.
		stopProgress();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		// The user cannot dismiss it; it stays until stopProgress is called.
		progressDialog.setCancelable(false);
		if (progressDialog != null) {
			progressDialog.show();
		}

	}

	public static void clearSharedPreference(Context mContext) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
		editor.clear().commit();
	}

	/**
	 * Both bounds are strict, so a time exactly at either bound is excluded. The time is parsed
	 * twice, once for each comparison.
	 */
	public static boolean checkConditionForFlightFiltration(float selectedSeekbarVal, float maxSeekbarVal, String objectToStartTime) {

		return ((Utility.getFloatTime(objectToStartTime) > selectedSeekbarVal) && (Utility.getFloatTime(objectToStartTime) < maxSeekbarVal));
	}

	/**
	 * Turns the time of day into a float by replacing the colon with a dot, so "14:30" becomes
	 * 14.30. Minutes act as hundredths: 14:30 compares as 14.3, which is below 14.5. An unparsable
	 * time leaves date empty, and Float.parseFloat then throws NumberFormatException to the
	 * caller.
	 */
	public static float getFloatTime(String time) {
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-mm-ddHH:mm:ss");
		SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
		String date = "";
		try {
			date = format2.format(format1.parse(time.replace("T", "")));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return Float.parseFloat(date.replace(":", "."));

	}

	/**
	 * True only if some network is fully CONNECTED; a network that is only connecting does not
	 * count, unlike isInternetOn.
	 */
	public static boolean isNetworkAvailable(final Context context) {
		final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		if (connectivityManager == null)
			return false;
		else {
			final NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public static void hideSoftKeyboard(Activity activity) {

		try {

			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

			// With no focused view, getCurrentFocus returns null and the resulting exception is
			// caught, so the keyboard is left as it is.
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Both times come in the form "yyyy-MM-ddTHH:mm:ss", and the T is dropped before parsing. A
	 * difference of 125 minutes gives "02h 05m". A difference of 1,500 minutes gives "25h ",
	 * because hours are not reduced modulo 24 and zero minutes are omitted. Equal times, an end
	 * before the start, or a parse failure give "".
	 */
	public static String getTimeDifference(String st, String et) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");

		String timeDifference = "";
		try {
			Date d1 = format.parse(st.replace("T", ""));
			Date d2 = format.parse(et.replace("T", ""));

			// in milliseconds
			long diff = d2.getTime() - d1.getTime();

			long diffSeconds = diff / 1000 % 60;
			long diffMinutes = diff / (60 * 1000) % 60;
			long diffHours = diff / (60 * 60 * 1000);
			long diffInDays = diff / (24 * 60 * 60 * 1000);


			// Appends nothing, so day counts never show in the result.
			if (diffInDays > 0) {
				if (diffInDays > 1) {
					// multiple days
					timeDifference += "";
				} else {
					// single day
					timeDifference += "";
				}
				timeDifference += "";
			}

			if (diffHours > 0) {
				if (diffHours > 0 && diffHours < 10) {
					timeDifference += "0" + diffHours + "h ";
				} else {
					timeDifference += diffHours + "h ";
				}
			}

			if (diffMinutes > 0) {
				if (diffMinutes > 0 && diffMinutes < 10) {
					timeDifference += "0" + diffMinutes + "m";
				} else {
					timeDifference += diffMinutes + "m";
				}
			}
			System.out.println("Time Difference>>>" + timeDifference);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return timeDifference;
	}

	/**
	 * Returns only the "HH:mm" part of a flight timestamp, or "" if it cannot be parsed.
	 */
	public static String parseFlightTimes(String time) {
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-mm-ddHH:mm:ss");
		SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
		String date = "";
		try {
			date = format2.format(format1.parse(time.replace("T", "")));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Converts the display form back to "yyyy-MM-dd", reading month names in the default locale.
	 * Any text that does not start with the day digits fails to parse and gives "". parseDate
	 * below does the same work.
	 */
	public static String parseCheckInOutDate(String dateStr) {
		SimpleDateFormat format1 = new SimpleDateFormat("dd MMMM yyyy EEE");
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
		String date = "";
		try {
			date = format2.format(format1.parse(dateStr));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	public static String parseDate(String dateStr) {
		SimpleDateFormat format1 = new SimpleDateFormat("dd MMMM yyyy EEE");
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
		String date = "";
		try {
			date = format2.format(format1.parse(dateStr));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Returns {day, zero-based month, year}, so the 5th of the third month gives {5, 2, year}. It
	 * parses with an English locale.
	 */
	public static int[] parseDateToReOpenDialog(String dateStr) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		int[] date = new int[3];
		try {

			Date d = curFormater.parse(dateStr);
			calendar.setTime(d);
			date[0] = calendar.get(Calendar.DAY_OF_MONTH);
			date[1] = calendar.get(Calendar.MONTH);
			date[2] = calendar.get(Calendar.YEAR);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Converts "yyyy-MM-dd" to "dd MMMM yyyy", or to "" if it cannot be parsed.
	 */
	public static String reversParseDate(String dateStr) {
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat format2 = new SimpleDateFormat("dd MMMM yyyy");
		String date = "";
		try {
			date = format2.format(format1.parse(dateStr));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	public static String reversParseDateWithDay(String dateStr) {
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		// The result is the weekday abbreviation, a newline, then the date with a trailing space.
		SimpleDateFormat format2 = new SimpleDateFormat("EEE\ndd MMMM yyyy ");
		String date = "";
		try {
			date = format2.format(format1.parse(dateStr));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	public static void setLatitudeAndLongitude(Context con, String latitude, String longitude) {
		// A latitude of exactly "0.0" leaves the stored pair unchanged, but "0" or "0.00" is still
		// stored. Longitude is not checked, and a null latitude throws.
		if (!latitude.equalsIgnoreCase("0.0")) {
			setPref(con, "lastLatitude", latitude);
			setPref(con, "lastLongitude", longitude);
		}

	}

	public static void setLoginSharedPreference(Context con) {
		// In this class the flag is removed only by clearing all preferences.
		setPref(con, "isSomeOneLogin", true);
	}

	public static boolean isValidInput(String input) {
		// Requires at least one non-whitespace character.
		return input != null && input.trim().length() > 0;
	}

	/**
	 * Passing a String chooses the regex overload below, because Java picks the more specific
	 * type. Only this CharSequence version accepts null.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		}
		return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	public static boolean isValidEmail(String emailstring) {
		String regexStr = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		if (Pattern.compile(regexStr).matcher(emailstring).matches()) {
			return true;
		}
		return false;
	}

	public static boolean isValidPassword(String pass) {
		// Needs at least 7 characters after trimming.
		return pass != null && pass.trim().length() > 6;
	}

	public static boolean isValidMobileNumber(String mob) {
		// Needs at least 11 characters after trimming, while the version without a code needs at
		// least 8.
		return mob != null && mob.trim().length() > 10;
	}

	public static boolean isValidMobileNumberWithOutCode(String mob) {
		return mob != null && mob.trim().length() > 7;
	}

	public static boolean isValidUserName(String username) {
		// Only checks that the name is non-empty and starts with '#'.
		return username != null && username.length() > 0 && username.charAt(0) == '#';
	}

	public static boolean compareTwoRating(String firstRating, String secondRating) {

		try {
			// A second rating of "0" matches any first rating. Otherwise the two integers must be
			// equal. Non-numeric or null input is caught and gives false.
			if (secondRating.equalsIgnoreCase("0")) {
				return true;
			}
			int i1 = Integer.parseInt(firstRating);

			int i2 = Integer.parseInt(secondRating);

			if (i1 == i2)
				return true;
			else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * True when the first integer is at least the second. Decimal text such as "100.5" fails the
	 * parse and gives false.
	 */
	public static boolean compareTwoPrice(String firstPrice, String lastPrice) {

		try {

			int i1 = Integer.parseInt(firstPrice);

			int i2 = Integer.parseInt(lastPrice);

			if (i1 >= i2)
				return true;
			else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * True only when both strings parse to equal integers.
	 */
	public static boolean compareTwoTimes(String starttime, String endtime) {

		try {
			int i1 = Integer.parseInt(starttime);

			int i2 = Integer.parseInt(endtime);

			if (i1 == i2)
				return true;
			else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Expects text shaped like "A.B..C" and returns {"A", "B", "C"}. The first single dot must
	 * come before the first double dot. "A..C" or text without dots makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	public static String[] splitCityResponse(String text) {
		System.out.println("Sample>>" + text);
		String[] strings = new String[3];
		strings[0] = text.substring(0, text.indexOf("."));
		strings[1] = text.substring(text.indexOf(".") + 1, text.indexOf(".."));
		strings[2] = text.substring(text.indexOf("..") + 2, text.length());
		return strings;
	}

	/**
	 * Text without a dot is returned unchanged. Otherwise it keeps two digits after the last dot,
	 * so "12.3456" becomes "12.34".
	 */
	public static String onlyTwoDecimals(String text) {
		String newText = "";
		if (text.lastIndexOf(".") < 0)
			return text;
		try {
			newText = text.substring(0, text.lastIndexOf(".") + 3);

		} catch (Exception e) {
			// Handles a single digit after the dot: "12.5" cannot take three characters past the
			// dot, so it becomes "12.50". A trailing dot with no digits makes this fallback throw
			// too.
			newText = text.substring(0, text.lastIndexOf(".") + 2) + "0";
		}
		return newText;
	}

	public static String removeDecimals(String text) {
		String newText = "";
		try {
			// Cuts from the last dot, so "1,250.75" becomes "1,250". With no dot, lastIndexOf
			// returns -1, substring throws, and the text is returned unchanged.
			newText = text.substring(0, text.lastIndexOf("."));

		} catch (Exception e) {
			newText = text;
		}
		return newText;
	}

	public static String insertCommaInRupees(String text) {

		// Groups thousands and keeps at most two decimals, using half-even rounding and dropping
		// trailing zeros. "1234567.891" becomes "1,234,567.89", and "1500.50" becomes "1,500.5".
		// The separators follow the default locale, and unparsable text throws
		// NumberFormatException.
		DecimalFormat formatter = new DecimalFormat("#,###.##");

		String formatted = formatter.format(Double.parseDouble(text));

		return formatted;
	}

}
