/*
 * Persists the app language chosen in a settings dialog's radio group and refreshes the matching
 * row of the settings list. When a radio button is checked, onCheckedChanged writes the language
 * code to the preferences held in the static SettingsActivity.prefs and applies it through
 * CallRecorderUtils.setAppLanguage. It then closes the dialog and reads the preference back to put
 * a readable language name into the OptionListAdapter behind the list. The constructor ties one
 * listener instance to one dialog and one list row, so it can only be built once both exist.
 */
package com.torlavio.callrecorderforandroidpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RadioGroup;

final class AppLanguageCheckListener implements RadioGroup.OnCheckedChangeListener
{
    /**
     * Used both to resolve string resources and to obtain the default shared preferences.
     */
    final Context context;
    /**
     * Index of the settings row whose value text is replaced after a choice; it is handed to
     * setItemValue unchanged.
     */
    final int position;
    /**
     * Its adapter must be an OptionListAdapter, since onCheckedChanged casts it without checking.
     */
    final ListView listView;
    /**
     * Dismissed as soon as a radio button is checked, so a single choice closes the dialog.
     */
    final AlertDialog dialog;

    AppLanguageCheckListener(Context context, AlertDialog dialog, ListView listView, int position)
    {
        this.context = context;
        this.dialog = dialog;
        this.listView = listView;
        this.position = position;
    }

    /**
     * Each branch writes a code under the AppLangPref key, calls apply, and switches the app to
     * that same code; the second half then maps the stored code back to a display name. For
     * example, checking radioButtonFr stores the fr resource string and applies it, and the row
     * then shows the French resource text.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Reassigns the shared static preferences field, so the read-back later in this method and
        // other code using SettingsActivity.prefs see the same default preferences.
        SettingsActivity.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor localEditor = SettingsActivity.prefs.edit();

        // A checkedId outside the listed buttons writes nothing, yet the dialog still closes and
        // the row is refreshed from whatever value was already stored.
        switch (checkedId){

            // Each case stores the text of a string resource, not the button id, so the preference
            // holds a language code rather than a layout id.
            case R.id.radioButtonSys:
                    localEditor.putString(this.context.getString(R.string.AppLangPref), this.context.getString(R.string
                            .SysDefault));
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the read-back below already sees the new code.
                    localEditor.apply();
                    // The code saved in the preference and the code applied here come from the
                    // same resource, so the stored setting and the active language agree.
                    CallRecorderUtils.setAppLanguage(this.context, this.context.getString(R.string.SysDefault), new boolean[0]);
                    break;

            case R.id.radioButtonEn:
                    localEditor.putString(this.context.getString(R.string.AppLangPref), this.context.getString(R.string.en));
                    localEditor.apply();
                    CallRecorderUtils.setAppLanguage(this.context, this.context.getString(R.string.en), new boolean[0]);
                    break;

            case R.id.radioButtonFr:
                    localEditor.putString(this.context.getString(R.string.AppLangPref), this.context.getString(R.string.fr));
                    localEditor.apply();
                    CallRecorderUtils.setAppLanguage(this.context, this.context.getString(R.string.fr), new boolean[0]);
                    break;

            case R.id.radioButtonEs:
                    localEditor.putString(this.context.getString(R.string.AppLangPref), this.context.getString(R.string.es));
                    localEditor.apply();
                    CallRecorderUtils.setAppLanguage(this.context, this.context.getString(R.string.es), new boolean[0]);
                    break;

            case R.id.radioButtonDe:
                    localEditor.putString(this.context.getString(R.string.AppLangPref), this.context.getString(R.string.de));
                    localEditor.apply();
                    CallRecorderUtils.setAppLanguage(this.context, this.context.getString(R.string.de), new boolean[0]);
                    break;

            case R.id.radioButtonHi:
                    localEditor.putString(this.context.getString(R.string.AppLangPref), this.context.getString(R.string.hi));
                    localEditor.apply();
                    CallRecorderUtils.setAppLanguage(this.context, this.context.getString(R.string.hi), new boolean[0]);
                    break;

            case R.id.radioButtonJa:
                    localEditor.putString(this.context.getString(R.string.AppLangPref), this.context.getString(R.string.ja));
                    localEditor.apply();
                    CallRecorderUtils.setAppLanguage(this.context, this.context.getString(R.string.ja), new boolean[0]);
                    break;

            case R.id.radioButtonNl:
                    localEditor.putString(this.context.getString(R.string.AppLangPref), this.context.getString(R.string.nl));
                    localEditor.apply();
                    CallRecorderUtils.setAppLanguage(this.context, this.context.getString(R.string.nl), new boolean[0]);
                    break;

            case R.id.radioButtonZh:
                    localEditor.putString(this.context.getString(R.string.AppLangPref), this.context.getString(R.string.zh));
                    localEditor.apply();
                    CallRecorderUtils.setAppLanguage(this.context, this.context.getString(R.string.zh), new boolean[0]);
                    break;

            case R.id.radioButtonKo:
                    localEditor.putString(this.context.getString(R.string.AppLangPref), this.context.getString(R.string.ko));
                    localEditor.apply();
                    CallRecorderUtils.setAppLanguage(this.context, this.context.getString(R.string.ko), new boolean[0]);
                    break;

            case R.id.radioButtonIt:
                    localEditor.putString(this.context.getString(R.string.AppLangPref), this.context.getString(R.string.it));
                    localEditor.apply();
                    CallRecorderUtils.setAppLanguage(this.context, this.context.getString(R.string.it), new boolean[0]);
                    break;

            case R.id.radioButtonAr:
                    localEditor.putString(this.context.getString(R.string.AppLangPref), this.context.getString(R.string.ar));
                    localEditor.apply();
                    CallRecorderUtils.setAppLanguage(this.context, this.context.getString(R.string.ar), new boolean[0]);
                    break;

            case R.id.radioButtonMs:
                    localEditor.putString(this.context.getString(R.string.AppLangPref), this.context.getString(R.string.ms));
                    localEditor.apply();
                    CallRecorderUtils.setAppLanguage(this.context, this.context.getString(R.string.ms), new boolean[0]);
                    break;

            case R.id.radioButtonPt:
                    localEditor.putString(this.context.getString(R.string.AppLangPref), this.context.getString(R.string.pt));
                    localEditor.apply();
                    CallRecorderUtils.setAppLanguage(this.context, this.context.getString(R.string.pt), new boolean[0]);
                    break;

            case R.id.radioButtonRu:
                    localEditor.putString(this.context.getString(R.string.AppLangPref), this.context.getString(R.string.ru));
                    localEditor.apply();
                    CallRecorderUtils.setAppLanguage(this.context, this.context.getString(R.string.ru), new boolean[0]);
                    break;

        }

        // The dialog is closed before the list row is updated; the refresh that follows reads only
        // preferences and the list, not the dialog.
        this.dialog.dismiss();
        OptionListAdapter localOptionListAdapter = (OptionListAdapter)this.listView.getAdapter();
        // Falls back to the SysDefault code when the key was never written, which selects the
        // system-language label below.
        String str = SettingsActivity.prefs.getString(this.context.getString(R.string.AppLangPref), this.context.getString(R.string.SysDefault));
        // String.matches treats the resource text as a regular expression and requires the whole
        // stored value to match it. The chain is tried top to bottom over fifteen codes and the
        // first match wins.
        if (str.matches(this.context.getString(R.string.SysDefault))) {
            localOptionListAdapter.setItemValue(this.context.getString(R.string.systemLang), this.position);
        } else if (str.matches(this.context.getString(R.string.en))) {
            localOptionListAdapter.setItemValue(this.context.getString(R.string.English), this.position);
        } else if (str.matches(this.context.getString(R.string.fr))) {
            localOptionListAdapter.setItemValue(this.context.getString(R.string.French), this.position);
        } else if (str.matches(this.context.getString(R.string.es))) {
            localOptionListAdapter.setItemValue(this.context.getString(R.string.Spanish), this.position);
        } else if (str.matches(this.context.getString(R.string.de))) {
            localOptionListAdapter.setItemValue(this.context.getString(R.string.German), this.position);
        } else if (str.matches(this.context.getString(R.string.hi))) {
            localOptionListAdapter.setItemValue(this.context.getString(R.string.Hindi), this.position);
        }else if (str.matches(this.context.getString(R.string.it))) {
            localOptionListAdapter.setItemValue(this.context.getString(R.string.Italian), this.position);
        } else if (str.matches(this.context.getString(R.string.pt))) {
            localOptionListAdapter.setItemValue(this.context.getString(R.string.Portuguese), this.position);
        } else if (str.matches(this.context.getString(R.string.zh))) {
            localOptionListAdapter.setItemValue(this.context.getString(R.string.Chinese), this.position);
        } else if (str.matches(this.context.getString(R.string.ko))) {
            localOptionListAdapter.setItemValue(this.context.getString(R.string.Korean), this.position);
        } else if (str.matches(this.context.getString(R.string.ms))) {
            localOptionListAdapter.setItemValue(this.context.getString(R.string.Malay), this.position);
        }else if (str.matches(this.context.getString(R.string.ru))) {
            localOptionListAdapter.setItemValue(this.context.getString(R.string.Russian), this.position);
        }else if (str.matches(this.context.getString(R.string.ar))) {
            localOptionListAdapter.setItemValue(this.context.getString(R.string.Arabic), this.position);
        } else if (str.matches(this.context.getString(R.string.ja))) {
            localOptionListAdapter.setItemValue(this.context.getString(R.string.Japanese), this.position);
        } else if (str.matches(this.context.getString(R.string.nl))) {
            // Last branch; a stored value matching none of the codes calls no setItemValue, so the
            // row keeps its previous text.
            localOptionListAdapter.setItemValue(this.context.getString(R.string.Dutch), this.position);
        }
    }
}
