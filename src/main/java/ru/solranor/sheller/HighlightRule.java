/*
 * Pairs a compiled regex with the colour that SyntaxHighlighter paints over each of its matches.
 */
package ru.solranor.sheller;

import java.util.regex.Pattern;

class HighlightRule {

    private final SyntaxHighlighter owner;

    final Pattern pattern;
    final int color;

    HighlightRule(SyntaxHighlighter owner, Pattern pattern, int color) {
        this.owner = owner;
        this.pattern = pattern;
        this.color = color;
    }
    
}
