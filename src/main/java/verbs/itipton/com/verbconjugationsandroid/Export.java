/*
 * Builds a plain-text or HTML listing of one verb's conjugations and shares it by SMS, through a
 * send intent or via the clipboard. The constructor takes the Activity, the Italian and English
 * forms of the verb, and twenty lists, one per tense or form. getVerb groups these lists into
 * indicative, subjunctive, conditional and other sections, pairs each list with a title string,
 * and passes each section to the HTML or text formatter. sendSMS and copyVerbToClipboard use the
 * text form; sendEmail and getHtmlShareIntent use the HTML form.
 */
package verbs.itipton.com.verbconjugationsandroid;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import verbs.itipton.com.verbconjugationsandroid.fragments.display.ConjugationValue;

public class Export {
    /**
     * The Activity supplies resources and preferences, the system clipboard, the ability to start
     * the share intents, and the root view for the snackbar.
     */
    private Activity context;
    private String english;
    private String italian;

    /**
     * The constructor overwrites every one of these empty lists, so the lists in use are always
     * the ones the caller passed in.
     */
    private List<ConjugationValue> infinito = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> participioPresente = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> gerundio = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> participioPassato = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> other = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> indicativoPresente = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> indicativoPassatoProssimo = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> indicativoImperfetto = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> indicativoTrapassatoProssimo = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> indicativoFuturo = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> indicativoFuturoAnteriore = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> indicativoPassatoRemoto = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> indicativoTrapassatoRemoto = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> imperativo = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> congiuntivoPresente = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> congiuntivoPassatoProssimo = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> congiuntivoImperfetto = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> congiuntivoTrapassatoProssimo = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> condizionalePresente = new ArrayList<ConjugationValue>();
    private List<ConjugationValue> condizionalePassato = new ArrayList<ConjugationValue>();

    public Export(Activity context, String english, String italian,
                  List<ConjugationValue> infinito,
                  List<ConjugationValue> participioPresente,
                  List<ConjugationValue> gerundio,
                  List<ConjugationValue> participioPassato,
                  List<ConjugationValue> other,
                  List<ConjugationValue> indicativoPresente,
                  List<ConjugationValue> indicativoPassatoProssimo,
                  List<ConjugationValue> indicativoImperfetto,
                  List<ConjugationValue> indicativoTrapassatoProssimo,
                  List<ConjugationValue> indicativoFuturo,
                  List<ConjugationValue> indicativoFuturoAnteriore,
                  List<ConjugationValue> indicativoPassatoRemoto,
                  List<ConjugationValue> indicativoTrapassatoRemoto,
                  List<ConjugationValue> imperativo,
                  List<ConjugationValue> congiuntivoPresente,
                  List<ConjugationValue> congiuntivoPassatoProssimo,
                  List<ConjugationValue> congiuntivoImperfetto,
                  List<ConjugationValue> congiuntivoTrapassatoProssimo,
                  List<ConjugationValue> condizionalePresente,
                  List<ConjugationValue> condizionalePassato)
    {
        // The lists are stored by reference, not copied, so any change the caller makes before an
        // export shows up in it. A null list among those that getVerb formats fails with a
        // NullPointerException when its section is built.
        this.context = context;
        this.english = english;
        this.italian = italian;

        // Lists
        this.infinito = infinito;
        this.participioPresente = participioPresente;
        this.gerundio = gerundio;
        this.participioPassato = participioPassato;
        this.other = other;
        this.indicativoPresente = indicativoPresente;
        this.indicativoPassatoProssimo = indicativoPassatoProssimo;
        this.indicativoImperfetto = indicativoImperfetto;
        this.indicativoTrapassatoProssimo = indicativoTrapassatoProssimo;
        this.indicativoFuturo = indicativoFuturo;
        this.indicativoFuturoAnteriore = indicativoFuturoAnteriore;
        this.indicativoPassatoRemoto = indicativoPassatoRemoto;
        this.indicativoTrapassatoRemoto = indicativoTrapassatoRemoto;
        this.imperativo = imperativo;
        this.congiuntivoPresente = congiuntivoPresente;
        this.congiuntivoPassatoProssimo = congiuntivoPassatoProssimo;
        this.congiuntivoImperfetto = congiuntivoImperfetto;
        this.congiuntivoTrapassatoProssimo = congiuntivoTrapassatoProssimo;
        this.condizionalePresente = condizionalePresente;
        this.condizionalePassato = condizionalePassato;
    }

    public void sendSMS() {
        // The text listing goes in the "sms_body" extra of a VIEW intent typed as the MMS/SMS
        // directory, and a chooser lets the user pick the messaging app.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.putExtra("sms_body", getVerb(Export.ExportType.TEXT));
        smsIntent.setType("vnd.android-dir/mms-sms");
        context.startActivity(Intent.createChooser(smsIntent, context.getString(R.string.menu_sms_intent_title)));
    }

    public void sendEmail() {
        // The intent comes from getHtmlShareIntent, so a caller that wants no chooser can take the
        // same intent directly from there.
        Intent emailIntent = getHtmlShareIntent();
        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.menu_email_intent_title)));
    }

    public Intent getHtmlShareIntent() {
        // formatted_subject receives the Italian form first and the English second, the same order
        // used by copyVerbToClipboard and getVerb.
        String subject = String.format(context.getString(R.string.formatted_subject), italian, english);

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // EXTRA_TEXT gets the HTML as styled text and EXTRA_HTML_TEXT the HTML markup itself, so
        // apps reading either extra get the formatted listing.
        String html = getVerb(Export.ExportType.HTML);
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html));
        emailIntent.putExtra(Intent.EXTRA_HTML_TEXT, html);

        return emailIntent;
    }

    public void copyVerbToClipboard() {
        // The subject becomes the clip's label and the text listing becomes its content.
        String subject = context.getString(R.string.formatted_subject, italian, english);
        String verb = getVerb(Export.ExportType.TEXT);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText(subject, verb);
        clipboard.setPrimaryClip(clip);

        // A short snackbar on the activity's content view confirms the copy.
        Snackbar.make(context.findViewById(android.R.id.content), R.string.menu_copy_success, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Builds the whole listing in one pass. Each call rereads the preference and rebuilds the
     * title arrays, so a changed setting takes effect on the next export.
     */
    private String getVerb(ExportType exportType) {
        // Section titles
        Integer[] titleIndicative;
        Integer[] titleSubjunctive;
        Integer[] titleConditional;
        Integer[] titleOther;

        // The "descriptions_translated" preference chooses between the translated titles and the
        // _italian titles. A missing preference counts as true.
        boolean translated = context
                .getSharedPreferences(Constants.PREFERENCES_KEY, Context.MODE_PRIVATE)
                .getBoolean("descriptions_translated", true);

        if (translated) {
            // Each title array must list its titles in the same order as the matching group's
            // lists below, because the formatters pair titles and lists by index. For example, the
            // fifth indicative title is passato remoto, matching indicativoPassatoRemoto as the
            // fifth list, which comes ahead of the future tenses.
            titleIndicative = new Integer[] {
                    R.string.indicativoPresente,
                    R.string.indicativoPassatoProssimo,
                    R.string.indicativoImperfetto,
                    R.string.indicativoTrapassatoProssimo,
                    R.string.indicativoPassatoRemoto,
                    R.string.indicativoTrapassatoRemoto,
                    R.string.indicativoFuturo,
                    R.string.indicativoFuturoAnteriore
            };

            titleSubjunctive = new Integer[]{
                    R.string.congiuntivoPresente,
                    R.string.congiuntivoImperfetto,
                    R.string.congiuntivoPassatoProssimo,
                    R.string.congiuntivoTrapassatoProssimo
            };

            titleConditional = new Integer[]{
                    R.string.condizionalePresente,
                    R.string.condizionalePassato
            };

            titleOther = new Integer[]{
                    R.string.imperativo,
                    R.string.participioPresente,
                    R.string.participioPassato,
                    R.string.gerundio
            };
        } else {
            titleIndicative = new Integer[] {
                    R.string.indicativoPresente_italian,
                    R.string.indicativoPassatoProssimo_italian,
                    R.string.indicativoImperfetto_italian,
                    R.string.indicativoTrapassatoProssimo_italian,
                    R.string.indicativoPassatoRemoto_italian,
                    R.string.indicativoTrapassatoRemoto_italian,
                    R.string.indicativoFuturo_italian,
                    R.string.indicativoFuturoAnteriore_italian
            };

            titleSubjunctive = new Integer[]{
                    R.string.congiuntivoPresente_italian,
                    R.string.congiuntivoImperfetto_italian,
                    R.string.congiuntivoPassatoProssimo_italian,
                    R.string.congiuntivoTrapassatoProssimo_italian
            };

            titleConditional = new Integer[]{
                    R.string.condizionalePresente_italian,
                    R.string.condizionalePassato_italian
            };

            titleOther = new Integer[]{
                    R.string.imperativo_italian,
                    R.string.participioPresente_italian,
                    R.string.participioPassato_italian,
                    R.string.gerundio_italian
            };
        }

        List<List<ConjugationValue>> indicative = new ArrayList<List<ConjugationValue>>();
        indicative.add(indicativoPresente);
        indicative.add(indicativoPassatoProssimo);
        indicative.add(indicativoImperfetto);
        indicative.add(indicativoTrapassatoProssimo);
        indicative.add(indicativoPassatoRemoto);
        indicative.add(indicativoTrapassatoRemoto);
        indicative.add(indicativoFuturo);
        indicative.add(indicativoFuturoAnteriore);

        List<List<ConjugationValue>> subjunctive = new ArrayList<List<ConjugationValue>>();
        subjunctive.add(congiuntivoPresente);
        subjunctive.add(congiuntivoImperfetto);
        subjunctive.add(congiuntivoPassatoProssimo);
        subjunctive.add(congiuntivoTrapassatoProssimo);

        List<List<ConjugationValue>> conditional = new ArrayList<List<ConjugationValue>>();
        conditional.add(condizionalePresente);
        conditional.add(condizionalePassato);

        List<List<ConjugationValue>> others = new ArrayList<List<ConjugationValue>>();
        others.add(imperativo);
        others.add(participioPresente);
        others.add(participioPassato);
        others.add(gerundio);

        StringBuilder stringBuilder = new StringBuilder();

        String subject = context.getString(R.string.formatted_subject, italian, english);

        if (exportType == ExportType.HTML) {
            // In HTML, the subject becomes an h2 heading, and each group adds an h3 heading
            // followed by an h4 block for each tense.
            stringBuilder.append(String.format("<h2>%s</h2>", subject));

            stringBuilder.append(this.getConjugationsAsHtml(context.getString(R.string.indicative), titleIndicative, indicative));
            stringBuilder.append(this.getConjugationsAsHtml(context.getString(R.string.subjunctive), titleSubjunctive, subjunctive));
            stringBuilder.append(this.getConjugationsAsHtml(context.getString(R.string.conditional), titleConditional, conditional));
            stringBuilder.append(this.getConjugationsAsHtml(context.getString(R.string.other), titleOther, others));

        } else {
            // In text, the subject is followed by one blank line, and then the four groups are
            // appended in the same order as in HTML.
            stringBuilder.append(subject + "\n\n");

            stringBuilder.append(this.getConjugationsAsText(context.getString(R.string.indicative), titleIndicative, indicative));
            stringBuilder.append(this.getConjugationsAsText(context.getString(R.string.subjunctive), titleSubjunctive, subjunctive));
            stringBuilder.append(this.getConjugationsAsText(context.getString(R.string.conditional), titleConditional, conditional));
            stringBuilder.append(this.getConjugationsAsText(context.getString(R.string.other), titleOther, others));
        }

        return stringBuilder.toString();
    }

    /**
     * Adds an h3 heading for the group. Then, for each index below both the title count and the
     * list count, it adds an h4 tense title and one line per value. Titles or lists past the
     * shorter of the two lengths are dropped; two conditional titles with two lists give two h4
     * blocks.
     */
    private String getConjugationsAsHtml(String title, Integer[] titleIds, List<List<ConjugationValue>> conjugationData) {
        StringBuilder conjugationString = new StringBuilder();
        conjugationString.append("<h3>" + title + "</h3>");

        for (int i = 0; i < titleIds.length && i < conjugationData.size(); i++) {
            String conjugationTitle = context.getString(titleIds[i]);
            List<ConjugationValue> conjugationItems = conjugationData.get(i);

            conjugationString.append("<h4>" + conjugationTitle + "</h4>");

            for (ConjugationValue conjugationValue : conjugationItems) {
                // Only a null pronoun is left out. An empty pronoun still produces empty strong
                // tags, whereas the text formatter also leaves out blank pronouns.
                if (conjugationValue.pronoun == null) {
                    conjugationString.append(String.format("%s<br />\n", conjugationValue.verb));
                } else {
                    conjugationString.append(String.format("<strong>%s</strong> %s<br />\n", conjugationValue.pronoun, conjugationValue.verb));
                }
            }
        }

        return conjugationString.toString();
    }

    /**
     * Pairs titles and lists by index, as the HTML form does, but writes plain text: a "=== title
     * ===" line and a blank line, then for each tense its title, a blank line, one line per value
     * and two line breaks, and finally three more line breaks to separate this group from the
     * next. For example, a group with one tense of two values produces 4 + 2 + 2 + 3 line breaks
     * around its content.
     */
    private String getConjugationsAsText(String title, Integer[] titleIds, List<List<ConjugationValue>> conjugationData) {
        StringBuilder conjugationString = new StringBuilder();
        conjugationString.append("=== " + title + " ===\n\n");

        for (int i = 0; i < titleIds.length && i < conjugationData.size(); i++) {
            String conjugationTitle = context.getString(titleIds[i]);
            List<ConjugationValue> conjugationItems = conjugationData.get(i);

            conjugationString.append(conjugationTitle + "\n\n");

            for (ConjugationValue conjugationValue : conjugationItems) {
                // A pronoun that is null, empty or only whitespace leaves the verb alone on its
                // line. Otherwise, the pronoun and the verb are joined by one space.
                if (conjugationValue.pronoun == null || "".equals(conjugationValue.pronoun.trim())) {
                    conjugationString.append(String.format("%s\n", conjugationValue.verb));
                } else {
                    conjugationString.append(String.format("%s %s\n", conjugationValue.pronoun, conjugationValue.verb));
                }
            }

            conjugationString.append("\n\n");
        }

        conjugationString.append("\n\n\n");

        return conjugationString.toString();
    }

    /**
     * Chooses the formatter in getVerb: HTML for the share intent, TEXT for SMS and the clipboard.
     */
    enum ExportType {
        HTML,
        TEXT
    }
}
