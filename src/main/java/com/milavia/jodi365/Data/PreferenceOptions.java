package com.milavia.jodi365.Data;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The option lists the profile questions offer, also used by the partner-preference screens and
 * the pick lists of SearchInListActivity. Each getter builds a fresh list, so callers may change
 * what they get back. Where a question saves the text of its answer, the entries here are that
 * same text, in the order the question shows its choices (callers map an answer back to a button
 * with indexOf). Heights come from OptionsData, the dialling codes from DataList.
 */
public class PreferenceOptions {
    private static final String TAG = "PreferenceOptions";

    private static ArrayList<String> listOf(String... options) {
        return new ArrayList<>(Arrays.asList(options));
    }

    /**
     * The height labels, shortest first ("4ft 6in - 137cm or less" ... "7ft - 213cm or more").
     */
    public static List<String> getAllHeight() {
        ArrayList<String> list = new ArrayList<>();
        for (Map<String, String> height : OptionsData.getHeightOptions()) {
            list.add(height.get("value"));
        }
        return list;
    }

    /**
     * A height range in feet and inches from two centimetre ids, e.g. "137", "213" gives
     * "4ft 6in to 7ft". An id that is not in the height table is shown as "<id>cm".
     */
    public static String getHeightOptionsoptions(String low, String high) {
        return feetLabel(low) + " to " + feetLabel(high);
    }

    private static String feetLabel(String cm) {
        String id = cm == null ? "" : cm.trim();
        for (Map<String, String> height : OptionsData.getHeightOptions()) {
            if (height.get("id").equals(id)) {
                return height.get("value").split(" - ")[0];
            }
        }
        return id + "cm";
    }

    public static List<String> getBodyOptions() {
        return listOf("On the leaner side", "Slim/slender", "Athletic/toned", "Average/medium build",
                "Muscular/brawny", "A few extra pounds", "On the larger side");
    }

    public static List<String> getPierOptions() {
        return listOf("Ear", "Nose", "Eyebrow", "Lip", "Tongue", "Navel", "Other", "None",
                "No piercings yet, but considering it");
    }

    public static List<String> getTattooOptions() {
        return listOf("Yes, and they are conspicuous", "Yes, and they are generally visible",
                "Yes, but they are not generally visible", "No, but considering it", "No");
    }

    public static List<String> getMaritalStatus() {
        return listOf("Never Married", "Awaiting Divorce", "Divorced", "Marriage Annulled", "Widowed");
    }

    /**
     * Children the user has now, as the basics question saves them.
     */
    public static List<String> getNumberOfChildren() {
        return listOf("None", "One", "Two", "Three", "Four or more");
    }

    /**
     * Whether the user wants children, as the lifestyle question saves it.
     */
    public static List<String> getWantsChildOptions() {
        return listOf("Yes, hopefully soon", "Yes, some day", "Yes, and would also like to adopt", "Maybe",
                "No, but would like to adopt", "No, but OK if partner already has kids", "Probably not",
                "Definitely not");
    }

    /**
     * Highest education levels, highest first.
     */
    public static List<String> getEduLevelOptions() {
        return listOf("Doctorate", "Doctoral student", "Master's degree", "Master's student", "Bachelor's degree",
                "Undergraduate student", "Associate's degree", "Diploma", "Certification course",
                "College drop-out", "High school", "Less than high school");
    }

    /**
     * Degrees a bachelor's level answer offers.
     */
    public static List<String> getBachelorOptions() {
        return listOf("Bachelor of Arts (B.A.)", "Bachelor of Science (B.Sc.)", "Bachelor of Commerce (B.Com)",
                "Bachelor of Technology (B.Tech)", "Bachelor of Engineering (B.E.)",
                "Bachelor of Business Administration (BBA)", "Bachelor of Computer Applications (BCA)",
                "Bachelor of Medicine, Bachelor of Surgery (MBBS)", "Bachelor of Dental Surgery (BDS)",
                "Bachelor of Pharmacy (B.Pharm)", "Bachelor of Architecture (B.Arch)", "Bachelor of Laws (LL.B.)",
                "Bachelor of Education (B.Ed)", "Bachelor of Fine Arts (BFA)", "Bachelor of Design (B.Des)",
                "Bachelor of Hotel Management (BHM)", "Bachelor of Nursing (B.Sc. Nursing)",
                "Chartered Accountant (CA)", "Company Secretary (CS)");
    }

    /**
     * Degrees a master's level answer offers: the bachelor's degrees and the master's degrees.
     */
    public static List<String> getMasterOptions() {
        List<String> list = getBachelorOptions();
        list.addAll(Arrays.asList("Master of Arts (M.A.)", "Master of Science (M.Sc.)", "Master of Commerce (M.Com)",
                "Master of Technology (M.Tech)", "Master of Engineering (M.E.)",
                "Master of Business Administration (MBA)", "Master of Computer Applications (MCA)",
                "Doctor of Medicine (MD)", "Master of Surgery (MS)", "Master of Dental Surgery (MDS)",
                "Master of Pharmacy (M.Pharm)", "Master of Architecture (M.Arch)", "Master of Laws (LL.M.)",
                "Master of Education (M.Ed)", "Master of Fine Arts (MFA)", "Master of Design (M.Des)",
                "Master of Public Health (MPH)"));
        return list;
    }

    /**
     * Every degree: bachelor's, master's and doctoral. A doctorate answer offers them all.
     */
    public static List<String> getDegreeOptions() {
        List<String> list = getMasterOptions();
        list.addAll(Arrays.asList("Doctor of Philosophy (Ph.D.)", "Doctor of Science (D.Sc.)",
                "Doctor of Medicine (DM)", "Master of Chirurgiae (M.Ch.)", "Doctor of Business Administration (DBA)",
                "Doctor of Juridical Science (S.J.D.)", "Doctor of Education (Ed.D.)"));
        return list;
    }

    public static List<String> getOccuOptions() {
        return listOf("Accountant", "Actor/Entertainer", "Administrative professional", "Advertising professional",
                "Agriculture professional", "Architect", "Artist", "Banking professional", "Business owner/Entrepreneur",
                "Chartered accountant", "Civil services", "Consultant", "Defence services", "Dentist", "Designer",
                "Doctor", "Engineer", "Fashion professional", "Finance professional", "Government employee",
                "Hospitality professional", "HR professional", "IT/Software professional", "Journalist", "Lawyer",
                "Manager", "Marketing professional", "Media professional", "Nurse", "Pharmacist", "Pilot",
                "Police", "Professor/Lecturer", "Researcher/Scientist", "Sales professional", "Social worker",
                "Teacher", "Writer");
    }

    public static List<String> getSocioEconomicOptions() {
        return listOf("Old money (generations raised in wealth)", "New money (became wealthy in my lifetime)",
                "Upper class (became wealthy in this lifetime)", "Upper middle class (high-income professionals)",
                "Middle class (moderate-income professionals)", "Lower middle class (blue-collar workers)");
    }

    /**
     * Currencies as the income question shows them; the code in brackets picks the income range.
     * The first is the default.
     */
    public static List<String> getCurrOptions() {
        return listOf("Indian Rupee (INR)", "US Dollar (USD)", "Euro (EUR)", "British Pound (GBP)",
                "Canadian Dollar (CAD)", "Australian Dollar (AUD)", "New Zealand Dollar (NZD)",
                "Singapore Dollar (SGD)", "Swiss Franc (CHF)", "UAE Dirham (AED)", "Saudi Riyal (SAR)",
                "Qatari Riyal (QAR)", "Kuwaiti Dinar (KWD)", "Omani Rial (OMR)", "Bahraini Dinar (BHD)",
                "Malaysian Ringgit (MYR)", "Hong Kong Dollar (HKD)", "Pakistani Rupee (PKR)",
                "Bangladeshi Taka (BDT)", "Nepalese Rupee (NPR)", "Sri Lankan Rupee (LKR)",
                "Japanese Yen (JPY)", "South African Rand (ZAR)");
    }

    /**
     * Codes of the currencies whose incomes use the rupee-scale ranges.
     */
    public static List<String> getCurrenciesCodeAboveINR() {
        return listOf("INR", "PKR", "BDT", "NPR", "LKR", "JPY");
    }

    /**
     * Codes of the currencies whose incomes use the dollar-scale ranges.
     */
    public static List<String> getCurrenciesCodeAboveUSD() {
        return listOf("USD", "EUR", "GBP", "CAD", "AUD", "NZD", "SGD", "CHF", "AED", "SAR", "QAR", "KWD",
                "OMR", "BHD", "MYR", "HKD", "ZAR");
    }

    /**
     * What every income range starts with: the prompt (not an answer) and "No income", which is
     * saved without an amount or currency.
     */
    public static List<String> getIncomeRange() {
        return listOf("Select income range", "No income");
    }

    /**
     * Yearly incomes on the rupee scale, in step with getIncomeRangeLacs.
     */
    public static List<String> getIncomeRangeAboveINR() {
        List<String> list = getIncomeRange();
        list.addAll(Arrays.asList("Up to 2,00,000", "2,00,000 - 5,00,000", "5,00,000 - 10,00,000",
                "10,00,000 - 20,00,000", "20,00,000 - 30,00,000", "30,00,000 - 50,00,000",
                "50,00,000 - 75,00,000", "75,00,000 - 1,00,00,000", "Above 1,00,00,000"));
        return list;
    }

    /**
     * The same ranges as getIncomeRangeAboveINR, shown in lakhs for rupee incomes.
     */
    public static List<String> getIncomeRangeLacs() {
        List<String> list = getIncomeRange();
        list.addAll(Arrays.asList("Up to 2 lakh", "2 - 5 lakh", "5 - 10 lakh", "10 - 20 lakh", "20 - 30 lakh",
                "30 - 50 lakh", "50 - 75 lakh", "75 lakh - 1 crore", "Above 1 crore"));
        return list;
    }

    /**
     * Yearly incomes on the dollar scale.
     */
    public static List<String> getIncomeRangeAboveUSD() {
        List<String> list = getIncomeRange();
        list.addAll(Arrays.asList("Up to 25,000", "25,000 - 50,000", "50,000 - 75,000", "75,000 - 100,000",
                "100,000 - 150,000", "150,000 - 200,000", "200,000 - 300,000", "Above 300,000"));
        return list;
    }

    public static List<String> getReligionOptions() {
        return listOf("Hindu", "Muslim", "Christian", "Sikh", "Jain", "Buddhist", "Parsi/Zoroastrian", "Jewish",
                "Bahai", "Spiritual but not religious", "Agnostic", "Atheist");
    }

    public static List<String> getLanguagesOptions() {
        return listOf("Assamese", "Bengali", "English", "Gujarati", "Hindi", "Kannada", "Kashmiri", "Konkani",
                "Malayalam", "Marathi", "Marwari", "Nepali", "Odia", "Punjabi", "Sanskrit", "Sindhi", "Tamil",
                "Telugu", "Tulu", "Urdu", "Arabic", "French", "German", "Mandarin", "Spanish");
    }

    public static List<String> getCommunityOptions() {
        return listOf("Agarwal", "Arora", "Baniya", "Brahmin", "Chettiar", "Ezhava", "Gowda", "Iyengar", "Iyer",
                "Jat", "Kamma", "Kayastha", "Khatri", "Kshatriya", "Lingayat", "Maratha", "Nadar", "Nair",
                "Patel", "Rajput", "Reddy", "Sindhi", "Vaishya", "Vokkaliga");
    }

    public static List<String> getEthnicOptions() {
        return listOf("Assamese", "Bengali", "Bihari", "Gujarati", "Kannadiga", "Kashmiri", "Konkani", "Malayali",
                "Marathi", "Marwari", "Odia", "Punjabi", "Rajasthani", "Sindhi", "Tamil", "Telugu",
                "Anglo-Indian", "Other South Asian");
    }

    public static List<String> getVedicOptions() {
        return listOf("Aries (Mesha)", "Taurus (Vrishabha)", "Gemini (Mithuna)", "Cancer (Karka)", "Leo (Simha)",
                "Virgo (Kanya)", "Libra (Tula)", "Scorpio (Vrishchika)", "Sagittarius (Dhanu)",
                "Capricorn (Makara)", "Aquarius (Kumbha)", "Pisces (Meena)");
    }

    /**
     * How the family is involved in the search; the same text, in the same order, as the family
     * question's choices (res/values/arrays.xml list_involved_family, line breaks as spaces).
     */
    public static List<String> getFamilyOptions() {
        return listOf("Very involved: they are searching with me", "Somewhat involved: they will give their opinion",
                "Involved only at the final stage", "Not involved: the choice is entirely mine");
    }

    public static List<String> getFoodApproach() {
        return listOf("Omnivore (non-vegetarian)", "Flexitarian (mostly vegetarian)", "Vegetarian");
    }

    /**
     * The diets the lifestyle question saves: the omnivore choices, then the vegetarian ones.
     */
    public static List<String> getDietOptions() {
        return listOf("Chicken", "Pork", "Mutton/lamb", "Beef", "Fish", "Seafood", "Eggs", "Dairy", "Halal only",
                "Anything and everything", "Vegan (no animal products)", "Eggetarian (eats eggs)", "Jain", "Sattvic",
                "Swaminarayan", "No onion or garlic");
    }

    /**
     * Smoking answers in the order the smoking question shows them (never and quit first).
     */
    public static List<String> getsmokefrequency() {
        return listOf("Never", "Quit smoking", "A few times a year", "About once a month", "Once or twice a week",
                "3-4 times a week", "Many times a day");
    }

    /**
     * Drinking answers in the order the drinking question shows them (never and quit first).
     */
    public static List<String> getdrinkfrequency() {
        return listOf("Never", "Quit drinking", "A few times a year", "About once a month", "Once or twice a week",
                "3-4 times a week", "Every day");
    }

    /**
     * Exercise answers in the order the exercise question shows them.
     */
    public static List<String> getexercisefrequency() {
        return listOf("Not my style", "Now and then", "A few times a month", "Once or twice a week",
                "3-4 times a week", "Every day");
    }

    /**
     * Country names, from the dialling-code list, in alphabetical order.
     */
    public static List<String> getCountryOptions() {
        List<String> list = new ArrayList<>();
        for (String entry : getCountryCode()) {
            list.add(entry.substring(0, entry.lastIndexOf(" +")));
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Countries with their dialling codes as the phone number field shows them, e.g. "India +91".
     */
    public static List<String> getCountryCode() {
        List<String> list = new ArrayList<>();
        try {
            for (Map<String, String> country : new DataList().convert().get("country")) {
                list.add(country.get("name"));
            }
        } catch (JSONException e) {
            Log.d(TAG, "country codes", e);
        }
        return list;
    }

    /**
     * The country of a dialling code such as "+91" or "91"; the code itself when no country has it.
     */
    public static String getCountryNameFromCountryCode(String code) {
        String digits = code == null ? "" : code.replace("+", "").trim();
        for (String entry : getCountryCode()) {
            int plus = entry.lastIndexOf(" +");
            if (entry.substring(plus + 2).equals(digits)) {
                return entry.substring(0, plus);
            }
        }
        return code;
    }
}
