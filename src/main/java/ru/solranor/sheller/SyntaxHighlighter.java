/*
 * Colours shell script text in an Editable with regex rules, acting as a TextWatcher. After each
 * text change, and on each setEnabledAndHighlight call, highlight() strips every foreground colour
 * span. When highlighting is enabled and the text is non-empty, it then runs each rule's pattern
 * over the whole text and adds one coloured span per match. Rules are applied in the order the
 * constructor adds them, with comments last.
 */
package ru.solranor.sheller;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyntaxHighlighter implements TextWatcher {

    private boolean enabled;

    private final int colorBuiltin = 0xffcc7832;
    private final int colorKeyword = 0xff8876ba;
    private final int colorString = 0xff6a8759;
    private final int colorVariable = 0xff6a8099;
    private final int colorPath = 0xff808000;
    private final int colorComment = 0xff757575;

    /**
     * Matches from a # at the start of a line to its end; the MULTILINE flag given at compile time
     * makes ^ and $ apply per line.
     */
    private final String commentPattern = "^#.*$";
    /**
     * A double-quoted string in which a backslash escapes the next character, so an escaped quote
     * does not end the match.
     */
    private final String stringPattern = "\"[^\"\\\\]*(?:\\\\.[^\"\\\\]*)*\"";
    /**
     * A $ followed by any number of $(...), ${...} or name parts; with zero parts, a bare $ also
     * matches.
     */
    private final String variablePattern = "\\$(\\([^\\)]+\\)|\\{[^\\}]+\\}|[A-Za-z0-9@_\\.]+)*";
    private final String pathPattern = "/\\w[\\w\\d\\./:@;]+";
    private final String literalPattern = "\\b(true|false|null)\\b";
    private final String keywordPattern = "\\b(if|fi|then|else|for|in|do|while|done|echo)\\b";
    private final String commandPattern = "(?i)\\b(cat|grep|sed|awk|cut|md5sum|readlink|cd|mv|cp|rm|mkdir|find|read|sudo)\\b";
    /**
     * Numbers with at most one comma or dot, e.g. 7, 12 and 1.5.
     */
    private final String numberPattern = "\\b(\\d*[,.]?\\d+)\\b";
    private final String operatorPattern = "(\\!=|==|=|>|<|\\+|-|\\*|/|&|\\|)";

    private List rules = new ArrayList();

    public SyntaxHighlighter(boolean enabled) {
        this.enabled = enabled;

        HighlightRule commentRule = new HighlightRule(this, Pattern.compile(commentPattern, Pattern.MULTILINE), colorComment);
        HighlightRule stringRule = new HighlightRule(this, Pattern.compile(stringPattern), colorString);
        HighlightRule variableRule = new HighlightRule(this, Pattern.compile(variablePattern), colorVariable);
        HighlightRule pathRule = new HighlightRule(this, Pattern.compile(pathPattern), colorPath);
        HighlightRule literalRule = new HighlightRule(this, Pattern.compile(literalPattern), colorBuiltin);
        HighlightRule keywordRule = new HighlightRule(this, Pattern.compile(keywordPattern), colorKeyword);
        HighlightRule commandRule = new HighlightRule(this, Pattern.compile(commandPattern), colorBuiltin);
        HighlightRule numberRule = new HighlightRule(this, Pattern.compile(numberPattern), colorBuiltin);
        HighlightRule operatorRule = new HighlightRule(this, Pattern.compile(operatorPattern), colorKeyword);

        rules.add(keywordRule);
        rules.add(commandRule);
        rules.add(literalRule);
        rules.add(stringRule);
        rules.add(pathRule);
        rules.add(variableRule);
        rules.add(numberRule);
        rules.add(operatorRule);
        rules.add(commentRule);
    }

    /**
     * Stores the flag and repaints at once; turning it off leaves no colour spans, because
     * highlight() removes them before checking the flag.
     */
    public void setEnabledAndHighlight(boolean enabled, Editable editable) {
        this.enabled = enabled;
        highlight(editable);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        highlight(editable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * E.g. "echo $HOME" gets a keyword span on echo and a variable span on $HOME; a line starting
     * with # also gets the comment span, added last.
     */
    @SuppressWarnings("all")
    private void highlight(Editable editable) {
        clearSpans(editable, ForegroundColorSpan.class);

        if (!enabled || (editable.length() == 0)) {
            return;
        }

        // The lock keeps two passes from interleaving their span additions.
        synchronized (this) {
            Matcher matcher;

            for (Iterator it = rules.iterator(); it.hasNext();) {
                HighlightRule rule = (HighlightRule) it.next();
                matcher = rule.pattern.matcher(editable);

                while (matcher.find()) {
                    // With exclusive bounds, text typed at either edge stays uncoloured until the
                    // next pass.
                    editable.setSpan(new ForegroundColorSpan(rule.color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void clearSpans(Editable editable, Class spanClass) {
        CharacterStyle[] spans = (CharacterStyle[]) editable.getSpans(0, editable.length(), spanClass);

        for (int i = 0; i < spans.length; i++) {
            editable.removeSpan(spans[i]);
        }
    }

}
