// Replacement of the app's backend (a stand-in), for local runs and tests: the places the location
// search offers (cities with their state and country, each under a place id) and the universities
// the college field suggests. Small hand-written lists.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Places {
    static final class Place {
        final long nodeid;
        final String city;
        final String state;
        final String country;
        /** The country's dialling code, to rank the user's own country first. */
        final String dialCode;

        Place(long nodeid, String city, String state, String country, String dialCode) {
            this.nodeid = nodeid;
            this.city = city;
            this.state = state;
            this.country = country;
            this.dialCode = dialCode;
        }

        /** "City, State, Country", the form the app splits on ", ". */
        String label() {
            return city + ", " + state + ", " + country;
        }
    }

    private static final Map<Long, Place> PLACES = new LinkedHashMap<>();

    private static void add(long nodeid, String city, String state, String country, String dialCode) {
        PLACES.put(nodeid, new Place(nodeid, city, state, country, dialCode));
    }

    static {
        add(1101, "Mumbai", "Maharashtra", "India", "91");
        add(1102, "Pune", "Maharashtra", "India", "91");
        add(1103, "Nagpur", "Maharashtra", "India", "91");
        add(1104, "Nashik", "Maharashtra", "India", "91");
        add(1105, "New Delhi", "Delhi", "India", "91");
        add(1106, "Bengaluru", "Karnataka", "India", "91");
        add(1107, "Mysuru", "Karnataka", "India", "91");
        add(1108, "Mangaluru", "Karnataka", "India", "91");
        add(1109, "Chennai", "Tamil Nadu", "India", "91");
        add(1110, "Coimbatore", "Tamil Nadu", "India", "91");
        add(1111, "Madurai", "Tamil Nadu", "India", "91");
        add(1112, "Hyderabad", "Telangana", "India", "91");
        add(1113, "Visakhapatnam", "Andhra Pradesh", "India", "91");
        add(1114, "Vijayawada", "Andhra Pradesh", "India", "91");
        add(1115, "Kolkata", "West Bengal", "India", "91");
        add(1116, "Ahmedabad", "Gujarat", "India", "91");
        add(1117, "Surat", "Gujarat", "India", "91");
        add(1118, "Vadodara", "Gujarat", "India", "91");
        add(1119, "Jaipur", "Rajasthan", "India", "91");
        add(1120, "Udaipur", "Rajasthan", "India", "91");
        add(1121, "Jodhpur", "Rajasthan", "India", "91");
        add(1122, "Lucknow", "Uttar Pradesh", "India", "91");
        add(1123, "Kanpur", "Uttar Pradesh", "India", "91");
        add(1124, "Varanasi", "Uttar Pradesh", "India", "91");
        add(1125, "Noida", "Uttar Pradesh", "India", "91");
        add(1126, "Gurugram", "Haryana", "India", "91");
        add(1127, "Chandigarh", "Chandigarh", "India", "91");
        add(1128, "Amritsar", "Punjab", "India", "91");
        add(1129, "Ludhiana", "Punjab", "India", "91");
        add(1130, "Bhopal", "Madhya Pradesh", "India", "91");
        add(1131, "Indore", "Madhya Pradesh", "India", "91");
        add(1132, "Patna", "Bihar", "India", "91");
        add(1133, "Bhubaneswar", "Odisha", "India", "91");
        add(1134, "Guwahati", "Assam", "India", "91");
        add(1135, "Kochi", "Kerala", "India", "91");
        add(1136, "Thiruvananthapuram", "Kerala", "India", "91");
        add(1137, "Panaji", "Goa", "India", "91");
        add(1138, "Dehradun", "Uttarakhand", "India", "91");
        add(1139, "Ranchi", "Jharkhand", "India", "91");
        add(1140, "Srinagar", "Jammu and Kashmir", "India", "91");
        add(1201, "New York", "New York", "United States", "1");
        add(1202, "San Francisco", "California", "United States", "1");
        add(1203, "San Jose", "California", "United States", "1");
        add(1204, "Los Angeles", "California", "United States", "1");
        add(1205, "Chicago", "Illinois", "United States", "1");
        add(1206, "Houston", "Texas", "United States", "1");
        add(1207, "Dallas", "Texas", "United States", "1");
        add(1208, "Seattle", "Washington", "United States", "1");
        add(1209, "Boston", "Massachusetts", "United States", "1");
        add(1210, "Edison", "New Jersey", "United States", "1");
        add(1211, "Atlanta", "Georgia", "United States", "1");
        add(1301, "Toronto", "Ontario", "Canada", "1");
        add(1302, "Vancouver", "British Columbia", "Canada", "1");
        add(1303, "Brampton", "Ontario", "Canada", "1");
        add(1304, "Calgary", "Alberta", "Canada", "1");
        add(1401, "London", "England", "United Kingdom", "44");
        add(1402, "Leicester", "England", "United Kingdom", "44");
        add(1403, "Birmingham", "England", "United Kingdom", "44");
        add(1404, "Manchester", "England", "United Kingdom", "44");
        add(1405, "Edinburgh", "Scotland", "United Kingdom", "44");
        add(1501, "Dubai", "Dubai", "United Arab Emirates", "971");
        add(1502, "Abu Dhabi", "Abu Dhabi", "United Arab Emirates", "971");
        add(1601, "Singapore", "Singapore", "Singapore", "65");
        add(1701, "Sydney", "New South Wales", "Australia", "61");
        add(1702, "Melbourne", "Victoria", "Australia", "61");
        add(1703, "Perth", "Western Australia", "Australia", "61");
        add(1801, "Auckland", "Auckland", "New Zealand", "64");
        add(1901, "Kathmandu", "Bagmati", "Nepal", "977");
        add(1902, "Colombo", "Western Province", "Sri Lanka", "94");
        add(1903, "Doha", "Doha", "Qatar", "974");
        add(1904, "Muscat", "Muscat", "Oman", "968");
        add(1905, "Kuala Lumpur", "Federal Territory", "Malaysia", "60");
        add(1906, "Frankfurt", "Hesse", "Germany", "49");
        add(1907, "Berlin", "Berlin", "Germany", "49");
        add(1908, "Amsterdam", "North Holland", "Netherlands", "31");
        add(1909, "Paris", "Ile-de-France", "France", "33");
        add(1910, "Nairobi", "Nairobi", "Kenya", "254");
    }

    private static final List<String> UNIVERSITIES = new ArrayList<>();

    static {
        Collections.addAll(UNIVERSITIES,
                "Indian Institute of Technology Bombay", "Indian Institute of Technology Delhi",
                "Indian Institute of Technology Madras", "Indian Institute of Technology Kanpur",
                "Indian Institute of Technology Kharagpur", "Indian Institute of Science, Bengaluru",
                "Indian Institute of Management Ahmedabad", "Indian Institute of Management Bangalore",
                "Indian Institute of Management Calcutta", "All India Institute of Medical Sciences, New Delhi",
                "Armed Forces Medical College, Pune", "Christian Medical College, Vellore",
                "University of Delhi", "Jawaharlal Nehru University", "Jamia Millia Islamia",
                "University of Mumbai", "Savitribai Phule Pune University", "University of Calcutta",
                "Jadavpur University", "Anna University", "University of Madras", "Osmania University",
                "University of Hyderabad", "Banaras Hindu University", "Aligarh Muslim University",
                "Panjab University", "Manipal Academy of Higher Education", "Vellore Institute of Technology",
                "Birla Institute of Technology and Science, Pilani", "National Institute of Technology Tiruchirappalli",
                "National Law School of India University", "St. Xavier's College, Mumbai",
                "St. Stephen's College, Delhi", "Loyola College, Chennai", "Christ University, Bengaluru",
                "St. Mary's College, Thrissur", "Lady Shri Ram College for Women", "Symbiosis International University",
                "Narsee Monjee Institute of Management Studies", "Stanford University",
                "Massachusetts Institute of Technology", "Harvard University", "University of California, Berkeley",
                "Carnegie Mellon University", "Columbia University", "University of Oxford", "University of Cambridge",
                "Imperial College London", "London School of Economics", "University of Toronto",
                "University of British Columbia", "National University of Singapore", "University of Melbourne",
                "University of Sydney");
    }

    private Places() {
    }

    static Place byId(long nodeid) {
        return PLACES.get(nodeid);
    }

    /** A place id as the app sends it ("1102", 1102), or null when it names no place. */
    static Place byId(String nodeid) {
        if (nodeid == null) return null;
        try {
            return byId(Long.parseLong(nodeid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Every place, in id order. */
    static java.util.Collection<Place> all() {
        return PLACES.values();
    }

    private static String key(String s) {
        return s.replace(" ", "").toLowerCase(Locale.ROOT);
    }

    /**
     * Places whose city (or, when not restricted to cities, state or country) contains the
     * fragment, spaces ignored since the app strips them. Cities starting with it come first, then
     * those of the user's own country (by dialling code), then by name; at most 20.
     */
    static List<Place> search(String fragment, boolean restrictToCities, final String dialCode) {
        final String k = key(fragment == null ? "" : fragment);
        List<Place> found = new ArrayList<>();
        if (k.isEmpty()) return found;
        for (Place p : PLACES.values()) {
            boolean match = key(p.city).contains(k)
                    || !restrictToCities && (key(p.state).contains(k) || key(p.country).contains(k));
            if (match) found.add(p);
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                int c = Boolean.compare(!key(a.city).startsWith(k), !key(b.city).startsWith(k));
                if (c != 0) return c;
                c = Boolean.compare(!a.dialCode.equals(dialCode), !b.dialCode.equals(dialCode));
                if (c != 0) return c;
                return a.city.compareTo(b.city);
            }
        });
        return found.size() > 20 ? new ArrayList<>(found.subList(0, 20)) : found;
    }

    /** The search reply: the request's sequence number echoed and the places found. */
    static JsonObject searchReply(String fragment, boolean restrictToCities, String dialCode, int sequenceno) {
        JsonArray locations = new JsonArray();
        for (Place p : search(fragment, restrictToCities, dialCode)) {
            JsonObject o = new JsonObject();
            o.addProperty("nodeid", p.nodeid);
            o.addProperty("displayname", p.city);
            o.addProperty("statename", p.state);
            o.addProperty("countryname", p.country);
            locations.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("sequenceno", sequenceno);
        reply.add("locations", locations);
        return reply;
    }

    /** Universities whose name contains every word of the fragment, case ignored; at most 10. */
    static JsonArray universities(String fragment) {
        JsonArray names = new JsonArray();
        String[] words = (fragment == null ? "" : fragment).toLowerCase(Locale.ROOT).trim().split("\\s+");
        if (words.length == 1 && words[0].isEmpty()) return names;
        for (String u : UNIVERSITIES) {
            String name = u.toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                if (!name.contains(w)) {
                    all = false;
                    break;
                }
            }
            if (all) names.add(u);
            if (names.size() == 10) break;
        }
        return names;
    }
}
