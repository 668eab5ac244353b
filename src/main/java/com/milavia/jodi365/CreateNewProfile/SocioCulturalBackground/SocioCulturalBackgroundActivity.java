package com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground;

import android.os.Bundle;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;

import java.util.Set;

/**
 * Socio-cultural background section: where the user grew up, religion, prayer, languages,
 * community, ethnic origin and horoscope. Starts at PrimarilyGrowUpFragment;
 * HoroscopeMatchingFragment ends it.
 */
public class SocioCulturalBackgroundActivity extends SectionActivity {
    /**
     * The language entries ({language, fluency}) last sent by the language questions; the
     * community question sends them again together with the castes. Null until then.
     */
    private Set<?> langs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        secData = savedAnswers(ProfileData.backgrounds);
        showSection(savedInstanceState, R.layout.activity_socio_cultural_background, R.id.socioCulturalBackgroundSection, new PrimarilyGrowUpFragment());
    }

    public Set<?> getLangs() {
        return langs;
    }

    public void setLangs(Set<?> langs) {
        this.langs = langs;
    }
}
