package app.ads.manager;

import android.text.TextUtils;

import com.razerdp.annotations.modules.ServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ads.ui.overlay.AssetReader;
import app.hook.AdSdkContext;

/**
 * The word filter module: its list is the asset file WORDS, one word a line.
 */
@ServiceImpl
public class WordFilterModule implements KeywordFilter {

    public static final String WORDS = "keyword_filter.txt";

    private List<String> words;

    @Override
    public synchronized void open() {
        if (words == null) {
            update();
        }
    }

    @Override
    public synchronized String filter(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        open();
        for (String word : words) {
            if (content.contains(word)) {
                content = content.replace(word, TextUtils.join("", Collections.nCopies(word.length(), "*")));
            }
        }
        return content;
    }

    @Override
    public synchronized void update() {
        List<String> list = new ArrayList<>();
        for (String line : AssetReader.readAsset(WORDS, AdSdkContext.getInstance().getContext()).split("\n")) {
            if (!line.trim().isEmpty()) {
                list.add(line.trim());
            }
        }
        // Longer words first, so that a word inside a longer one leaves the longer one whole to mask.
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return b.length() - a.length();
            }
        });
        words = list;
    }
}
