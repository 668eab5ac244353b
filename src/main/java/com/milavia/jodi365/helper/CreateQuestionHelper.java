/*
 * Builds the wording of profile questionnaire prompts, phrased to the user when ProfileData.whom
 * equals "Self" and about the prospect otherwise. getQuestion maps a number from 0 to 50 to a
 * sentence assembled from small fragment helpers that carry their own padding spaces. It reads the
 * static ProfileData fields whom, prospectfirstname, isMale, childcount and currentCountry, so
 * those must be filled before any call. Two further methods give the privacy note and the greeting
 * prompt for a voice recording, in the same two phrasings.
 */
package com.milavia.jodi365.helper;

import android.util.Log;

import com.milavia.jodi365.api.ProfileData;

public class CreateQuestionHelper {
    /**
     * Holds the last built question between calls; getQuestion only overwrites it for numbers 0 to
     * 50, so any other number returns the previous question, or the initial value on a new
     * instance.
     */
    String question = "";


    /**
     * number selects the question; within each case the isSelf branch uses second-person fragments
     * and the other branch uses the prospect's capitalized first name, e.g. case 1 gives "What is
     * your time frame for marriage?" or, for prospect "sam", "What is Sam's time frame for
     * marriage?".
     */
    public String getQuestion(int number) {
        boolean isSelf;
        // equals is case-sensitive and needs whom to be non-null; any value other than exactly
        // "Self" selects the prospect wording.
        isSelf = ProfileData.whom.equals("Self");

        switch (number) {
            // areCase supplies " are you ", giving "What are you seeking/ready for?"; the prospect
            // branch puts "is" in the literal and pads the name, giving "What is Sam seeking/ready
            // for?".
            case 0:
                if (isSelf)
                    question = "What" + areCase() + "seeking/ready for?";
                else
                    question = "What is" + prospectNameCase() + "seeking/ready for?";

                break;
            case 1:
                if (isSelf)
                    question = "What" + isCase(1) + "time frame for marriage?";
                else
                    question = "What" + isCase(0) + "time frame for marriage?";

                break;
            case 2:
                if (isSelf)
                    question = "What" + isCase(1) + "sex?";
                else
                    question = "What" + isCase(0) + "sex?";

                break;
            // doCase and doesCase put the auxiliary verb before the subject: "In which city do you
            // live?" versus "In which city does Sam live?".
            case 3:
                if (isSelf)
                    question = "In which city" + doCase() + "live?";
                else
                    question = "In which city" + doesCase() + "live?";

                break;
            // The country name comes from ProfileData.currentCountry at call time, so it must be
            // set before this question is built.
            case 4:
                if (isSelf)
                    question = "What" + isCase(1) + "residency status in " + ProfileData.currentCountry + "?";
                else
                    question = "What" + isCase(0) + "residency status in " + ProfileData.currentCountry + "?";

                break;
            case 5:
                if (isSelf)
                    question = "Which country" + areCase() + "a citizen of?";
                else
                    question = "Which country is" + prospectNameCase() + "a citizen of?";

                break;
            case 6:
                if (isSelf)
                    question = "In which country" + doCase() + "intend to reside permanently?";
                else
                    question = "In which country" + doesCase() + "intend to reside permanently?";

                break;
            // youCase(0) gives " you " and youCase(1) gives " your "; the prospect branch picks
            // his or her from ProfileData.isMale, e.g. "Would Sam be willing to re-locate to be
            // closer to his partner?" when isMale is "true".
            case 7:
                if (isSelf)
                    question = "Would" + youCase(0) + "be willing to re-locate to be closer to" + youCase(1) + "partner?";
                else
                    question = "Would" + prospectNameCase() + "be willing to re-locate to be closer to" + hisHerCase() + "partner?";


                break;
            case 8:
                if (isSelf)
                    question = "What" + isCase(1) + "date of birth?";
                else
                    question = "What" + isCase(0) + "date of birth?";

                break;
            case 9:
                if (isSelf)
                    question = "What" + isCase(1) + "marital status?";
                else
                    question = "What" + isCase(0) + "marital status?";

                break;
            // haveHasCase matches the verb to the subject: "Number of children you currently
            // have?" against "Number of children Sam currently has?".
            case 10:
                if (isSelf)
                    question = "Number of children" + youCase(0) + "currently" + haveHasCase(0) + "?";
                else
                    question = "Number of children" + prospectNameCase() + "currently" + haveHasCase(1) + "?";

                break;
            case 11:
                if (isSelf)
                    question = "Number of children living with" + youCase(0) + "?";
                else
                    question = "Number of children living with" + prospectNameCase() + "?";

                break;
            case 12:
                if (isSelf)
                    question = "What" + isCase(1) + "height?";
                else
                    question = "What" + isCase(0) + "height?";

                break;
            case 13:
                if (isSelf)
                    question = "What" + isCase(1) + "body type?";
                else
                    question = "What" + isCase(0) + "body type?";

                break;
            case 14:
                if (isSelf)
                    question = "What piercings, if any," + doCase() + "have?";
                else
                    question = "What piercings, if any," + doesCase() + "have?";

                break;
            // The self wording is a fixed literal, while the prospect side inserts the padded
            // name: "Does Sam have any tattoos?".
            case 15:
                if (isSelf)
                    question = "Do you have any tattoos?";
                else
                    question = "Does" + prospectNameCase() + "have any tattoos?";

                break;
            case 16:
                if (isSelf)
                    question = "What" + isCase(1) + "highest level of education?";
                else
                    question = "What" + isCase(0) + "highest level of education?";

                break;
            // The prospect side joins getFirstName and "'s" directly instead of using
            // prospectNameCase, whose trailing space would split the possessive; the result reads
            // "Select Sam's degree(s) & ...".
            case 17:
                if (isSelf)
                    question = "Select" + youCase(1) + "degree(s) & the university/college(s) attended";
                else
                    question = "Select " + getFirstName() + "'" + "s degree(s) & the university/college(s) attended";


                break;
            case 18:
                if (isSelf)
                    question = "What is the nature of" + youCase(1) + "current work?";
                else
                    question = "What is the nature of " + getFirstName() + "'" + "s current work?";

                break;
            case 19:
                if (isSelf)
                    question = "What" + isCase(1) + "current occupation?";
                else
                    question = "What" + isCase(0) + "current occupation?";

                break;
            case 20:
                if (isSelf)
                    question = "In which company or organization" + doCase() + "work?";
                else
                    question = "In which company or organization does" + prospectNameCase() + "work?";

                break;
            case 21:
                if (isSelf)
                    question = "What" + isCase(1) + "annual income?";
                else
                    question = "What" + isCase(0) + "annual income?";

                break;
            case 22:
                if (isSelf)
                    question = "Describe" + youCase(1) + "socio-economic status";
                else
                    question = "Describe " + getFirstName() + "'" + "s socio-economic status";

                break;
            // didCase(0) puts the padded name after "did", giving "Where did Sam primarily grow
            // up?"; didCase(1) gives "Where did you primarily grow up?".
            case 23:
                if (isSelf)
                    question = "Where" + didCase(1) + "primarily grow up?";
                else
                    question = "Where" + didCase(0) + "primarily grow up?";

                break;
            case 24:
                if (isSelf)
                    question = "Do you see yourself potentially living here again?";
                else
                    question = "Do you see" + prospectNameCase() + "potentially living here again?";

                break;
            case 25:
                if (isSelf)
                    question = "Where else did" + youCase(0) + "grow up?";
                else
                    question = "Where else did" + prospectNameCase() + "grow up?";

                break;
            case 26:
                if (isSelf)
                    question = "Describe" + youCase(1) + "religious affiliation(s)/views";
                else
                    question = "Describe " + getFirstName() + "'" + "s religious affiliation(s)/views";

                break;
            case 27:
                if (isSelf)
                    question = "How often" + doCase() + "pray?";
                else
                    question = "How often" + doesCase() + "pray?";

                break;
            case 28:
                if (isSelf)
                    question = "What" + isCase(1) + "mother tongue / native language?";
                else
                    question = "What" + isCase(0) + "mother tongue / native language?";

                break;
            case 29:
                if (isSelf)
                    question = "Specify" + youCase(1) + "fluency in English";
                else
                    question = "Specify " + getFirstName() + "'" + "s fluency in English";

                break;
            case 30:
                if (isSelf)
                    question = "What other language" + doCase() + "know?";
                else
                    question = "What other language" + doesCase() + "know?";

                break;
            case 31:
                if (isSelf)
                    question = "What" + isCase(1) + "community/caste?";
                else
                    question = "What" + isCase(0) + "community/caste?";

                break;
            case 32:
                if (isSelf)
                    question = "Select" + youCase(1) + "ethnic/national origin";
                else
                    question = "Select " + getFirstName() + "'" + "s ethnic/national origin";

                break;
            case 33:
                if (isSelf)
                    question = "How" + doCase() + "feel about horoscope matching?";
                else
                    question = "How does " + getFirstName() + " feel about horoscope matching?";

                break;
            // getChild adds " more " unless ProfileData.childcount says there are none: "None"
            // gives "Would you like to have children of your own?" and "2" gives "...have more
            // children of your own?".
            case 34:
                if (isSelf)
                    question = "Would" + youCase(0) + "like to have" + getChild() + "children of" + youCase(1) + "own?";
                else
                    question = "Would" + prospectNameCase() + "like to have" + getChild() + "children of" + hisHerCase() + "own?";

                break;
            case 35:
                if (isSelf)
                    question = "What" + isCase(1) + "planned living situation, once matched?";
                else
                    question = "What" + isCase(0) + "planned living situation, once matched?";

                break;
            case 36:
                if (isSelf)
                    question = "What" + isCase(1) + "approach to food?";
                else
                    question = "What" + isCase(0) + "approach to food?";

                break;
            case 37:
                if (isSelf)
                    question = "Select" + youCase(1) + "specific dietary preferences";
                else
                    question = "Select " + getFirstName() + "'" + "s specific dietary preferences";

                break;
            case 38:
                if (isSelf)
                    question = "How often" + doCase() + "smoke?";
                else
                    question = "How often" + doesCase() + "smoke?";

                break;
            case 39:
                if (isSelf)
                    question = "Are you trying to quit or cut down on smoking?";
                else
                    question = "Is" + prospectNameCase() + "trying to quit or cut down on smoking?";

                break;
            case 40:
                if (isSelf)
                    question = "How often" + doCase() + "drink alcohol?";
                else
                    question = "How often" + doesCase() + "drink alcohol?";

                break;
            case 41:
                if (isSelf)
                    question = "Are you trying to quit or cut down on alcohol?";
                else
                    question = "Is" + prospectNameCase() + "trying to quit or cut down on alcohol?";

                break;
            case 42:
                if (isSelf)
                    question = "How often" + doCase() + "exercise?";
                else
                    question = "How often" + doesCase() + "exercise?";

                break;
            case 43:
                if (isSelf)
                    question = "How often" + doCase() + "exercise?";
                else
                    question = "How often" + doesCase() + "exercise?";

                break;
            case 44:
                if (isSelf)
                    question = "What" + isCase(1) + "father's occupation?";
                else
                    question = "What" + isCase(0) + "father's occupation?";

                break;
            case 45:
                if (isSelf)
                    question = "What" + isCase(1) + "mother's occupation?";
                else
                    question = "What" + isCase(0) + "mother's occupation?";

                break;
            case 46:
                if (isSelf)
                    question = "How many siblings" + doCase() + "have?";
                else
                    question = "How many siblings" + doesCase() + "have?";

                break;
            case 47:
                if (isSelf)
                    question = "Pick words that best describe" + youCase(0);
                else
                    question = "Pick words that best describe" + prospectNameCase();

                break;
            // trim drops the padding so the question mark sits right after the word: "about you?"
            // rather than "about you ?".
            case 48:
                if (isSelf)
                    question = "What would someone have to like, accept, or tolerate about " + youCase(0).trim() + "?";
                else
                    question = "What would someone have to like, accept, or tolerate about " + prospectNameCase().trim() + "?";

                break;
            case 49:
                if (isSelf)
                    question = "What are your hobbies/interests?";
                else
                    question = "What are " + getFirstName() + "'" + "s hobbies/interests?";

                break;
            // Uses getFirstName directly with its own spaces, giving "Is Sam a citizen of "
            // followed by the current country.
            case 50:
                if (isSelf)
                    question = "Are you a citizen of " + ProfileData.currentCountry + "?";
                else
                    question = "Is " + getFirstName() + " a citizen of " + ProfileData.currentCountry + "?";

                break;
        }
        return question;
    }

    /**
     * Returns the filler placed before "children" in case 34: a single space for "Not Applicable"
     * or "None", otherwise " more ". childcount is compared with equals, which needs it to be
     * non-null.
     */
    private String getChild() {
        String pdcc = ProfileData.childcount;
        Log.e("PROFILEDATA", pdcc);
        if (pdcc.equals("Not Applicable"))
            return " ";
        else if (pdcc.equals("None"))
            return " ";
        else
            return " more ";
    }

    /**
     * flag 0 gives " did" followed by the padded name, e.g. " did Sam "; any other flag gives "
     * did you ".
     */
    private String didCase(int flag) {
        if (flag == 0)
            return " did" + prospectNameCase();
        else
            return " did you ";
    }

    /**
     * Compares isMale as the text "true"; any other value, including "True", gives " her ". isMale
     * must be non-null.
     */
    private String hisHerCase() {
        if (ProfileData.isMale.equals("true"))
            return " his ";
        else
            return " her ";
    }

    /**
     * Same rule as hisHerCase; displayPrivacyInRecording uses it to produce "who he is" or "who
     * she is".
     */
    private String heSheCase() {
        if (ProfileData.isMale.equals("true"))
            return " he ";
        else
            return " she ";
    }

    /**
     * Pads the capitalized name on both sides so it can sit between two literals, e.g. " Sam ".
     */
    private String prospectNameCase() {
        return " " + getFirstName() + " ";
    }

    private String doesCase() {
        return " does " + getFirstName() + " ";
    }

    /**
     * flag 0 gives the prospect possessive " is Sam's ", any other flag gives " is your "; the
     * self branches pass 1.
     */
    private String isCase(int flag) {
        if (flag == 0)
            return " is " + getFirstName() + "'s ";
        else
            return " is your ";
    }


    /**
     * Upper-cases only the first character: "sam" becomes "Sam" and "mary ann" becomes "Mary ann".
     * An empty or null name makes substring throw; the exception is caught and the raw value is
     * returned, so a null name is printed as "null" by the callers' concatenation.
     */
    private String getFirstName() {
        try {
            return ProfileData.prospectfirstname.substring(0, 1).toUpperCase() + ProfileData.prospectfirstname.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ProfileData.prospectfirstname;
    }


    /**
     * Privacy note shown with a voice recording: a fixed sentence for the user, or one naming the
     * prospect with he or she taken from isMale, e.g. "...verify that Sam is who he is.".
     */
    public String displayPrivacyInRecording() {
        if (ProfileData.whom.equals("Self")) {
            return "It won't be misused or shared with third parties. It is only for internal verification";
        } else {
            return "It won't be misused or shared with third parties. It is only to verify that " + getFirstName() + " is who" + heSheCase() + "is.";
        }
    }

    /**
     * Recording prompt: tells the user to record, or asks them to have the prospect record, e.g.
     * "Ask Sam to click Record & say a simple greeting.".
     */
    public String getSimpleGreeting() {
        if (ProfileData.whom.equals("Self")) {
            return "Click Record & say a simple greeting.";
        } else {
            return "Ask " + getFirstName() + " to click Record & say a simple greeting.";
        }
    }

    /**
     * These fragments take no flag because the prospect branches use literals or doesCase instead.
     */
    private String areCase() {
        return " are you ";
    }

    private String doCase() {
        return " do you ";
    }

    /**
     * flag 0 gives " have" for the user, any other flag gives " has"; there is no trailing space
     * because the question mark follows directly.
     */
    private String haveHasCase(int flag) {
        if (flag == 0)
            return " have";
        else
            return " has";
    }

    /**
     * flag 0 gives the pronoun " you ", any other flag gives the possessive " your ".
     */
    private String youCase(int flag) {
        if (flag == 0)
            return " you ";
        else
            return " your ";
    }


}
