/*
 * An immutable pair of a pronoun and its conjugated form, collected in per-tense lists for Export.
 */
package verbs.itipton.com.verbconjugationsandroid.fragments.display;

/**
 * One conjugated form and its pronoun, which is null where the form has none.
 */
public class ConjugationValue {
    public final String pronoun;
    public final String verb;

    public ConjugationValue(String pronoun, String verb) {
        this.pronoun = pronoun;
        this.verb = verb;
    }
}
