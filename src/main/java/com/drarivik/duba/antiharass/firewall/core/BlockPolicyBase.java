/*
 * Decides whether a number and any text that comes with it should get result 0, 1 or 2, the values
 * resultName labels BLACK, WHITE and GRAY, and records a reason code and sometimes a rule id in
 * the caller's BlockResult. In checkNumberRules, a FirewallController lookup of the text can
 * settle the case first. Otherwise it tries a first keyword pass, then the stored number rules
 * through checkDatabase, then a second keyword pass that uses other keyword lists. Each keyword
 * pass scans keyword lists kept in static fields and filled once by loadKeywordLists. It then
 * builds a LIKE selection over rows of one match mode and tests each row with
 * NumberFormatter.matchesKeywordRule. blockByKeyword is a separate text-only entry that uses the
 * same steps with the content keyword list.
 */
package com.drarivik.duba.antiharass.firewall.core;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.drarivik.duba.antiharass.rule.RuleEngine;
import com.drarivik.duba.antiharass.rule.model.RuleRequest;
import com.drarivik.duba.antiharass.firewall.db.NumberRuleCursorQuery;
import com.drarivik.duba.antiharass.firewall.db.TextRuleCursorQuery;
import com.drarivik.duba.antiharass.firewall.db.TextRuleKeywordQuery;
import com.drarivik.duba.antiharass.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.utils.StringUtils;

/**
 * Base for block policies; subclasses can override the protected hooks evaluate and
 * evaluateContext, which return 2 (gray) here.
 */
public abstract class BlockPolicyBase implements BlockPolicy {
    private static final String TAG = "BlockPolicyBase";
    int lastResult = -1;
    /**
     * Keyword caches shared by every instance; null means not loaded yet. Only loadKeywordLists
     * assigns them and nothing here resets them, so once filled a list keeps its first loaded
     * contents for the life of the class.
     */
    private static ArrayList<String> blockKeywords = null;
    private static ArrayList<String> interceptKeywords = null;
    private static ArrayList<String> smsKeywords = null;
    private static ArrayList<String> callKeywords = null;
    private static ArrayList<String> contentKeywords = null;
    private static ArrayList<String> whiteKeywords = null;
    /**
     * checkWithFallback returns 1 for any number that starts with this prefix, before it looks up
     * the contacts.
     */
    private static final String SPECIAL_NUMBER_PREFIX = "106";
    /**
     * Per-instance cache for queryNumberRule: the number resolved from the message, its split
     * parts and its matched segments. A call path reuses them once set; an SMS path recomputes all
     * three each time.
     */
    private String currentNumber;
    private String[] numberParts = null;
    private List<String> matchedSegments = null;

    /**
     * Default hook with no checks: always 2, so callers fall through to their own next step.
     */
    protected int evaluate(String number, boolean isContact,
            BlockResult br) {
        return 2;
    }

    /**
     * checkWithFallback consults this hook first; any result other than 2 from an override is
     * returned unchanged.
     */
    protected int evaluateContext(Context context, String line1,
            boolean isContact, BlockResult br) {
        return 2;
    }

    /**
     * Order: the context hook, then the special prefix, then the contacts lookup. isContact is
     * always passed as false here.
     */
    protected int checkWithFallback(Context context, String number,
            BlockResult br) {
        boolean isContact = false;
        int result = evaluateContext(context, number, isContact, br);
        if (result != 2) {
            return result;
        }
        // Returns 1 without writing br.code, so the caller sees whatever code the BlockResult
        // already held.
        if (number.startsWith(SPECIAL_NUMBER_PREFIX)) {
            return 1;
        }
        // The contacts lookup uses the normalized form of the number. A hit gives 1 with code 8;
        // e.g. a number found after normalizing returns 1 and sets br.code to 8.
        if (NumberFormatter.isInContacts(context,
                NumberFormatter.normalizeNumber(number))) {
            br.code = 8;
            return 1;
        }
        // No rule matched: code 4 marks the fallback and the result stays gray.
        br.code = 4;
        return 2;
    }

    private int checkPrefix(String number, boolean isContact, BlockResult result) {
        return 2;
    }

    private int checkSuffix(String number, boolean isContact, BlockResult result) {
        return 2;
    }

    /**
     * Maps a stored user rule to a result. -1 (no rule) gives 2 and leaves the code alone; 0 gives
     * 0 with code 1; 1 gives 1 with code 0 for a contact and 7 otherwise, e.g. mapUserRule(1,
     * false, r) sets r.code to 7 and returns 1.
     */
    int mapUserRule(int userRule, boolean isContact, BlockResult result) {
        switch (userRule) {
        case -1:
            return 2;
        case 0:
            result.code = 1;
            return 0;
        case 1:
            result.code = isContact ? 0 : 7;
            return 1;
        // An unknown value only logs; result.code is left untouched and 2 is returned.
        default:
            Log.w(TAG, "invalid user rule type");
        }
        return 2;
    }

    /**
     * Fills each of the six static lists that is still null from its own keyword query. Only the
     * first row's "kw" column is read and split with "|" as the separator. A list whose query
     * returns no rows stays null, so the next call queries it again. Each block closes its cursor
     * in finally.
     */
    private void loadKeywordLists() {
        if (blockKeywords == null) {
            Cursor cursor = TextRuleKeywordQuery.queryKeywordsMode5();
            try {
                // Guards moveToFirst and getString against an empty result; with a count of 0 the
                // list is not assigned.
                if ((!cursor.isAfterLast()) && (cursor.getCount() > 0)) {
                    int categoryIndex = cursor.getColumnIndex("kw");
                    cursor.moveToFirst();
                    blockKeywords = StringUtils.splitToList(
                            cursor.getString(categoryIndex), "|");
                }
            } catch (Exception e) {
                // Any failure, including a null cursor throwing inside the try, is only printed;
                // the list stays null and is retried on the next call.
                e.printStackTrace();
            } finally {
                if ((cursor != null) && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
        }
        if (whiteKeywords == null) {
            Cursor cursor = TextRuleKeywordQuery.queryKeywordsMode10();
            try {
                if ((!cursor.isAfterLast()) && (cursor.getCount() > 0)) {
                    int categoryIndex = cursor.getColumnIndex("kw");
                    cursor.moveToFirst();
                    whiteKeywords = StringUtils.splitToList(
                            cursor.getString(categoryIndex), "|");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if ((cursor != null) && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
        }
        if (interceptKeywords == null) {
            Cursor cursor = TextRuleKeywordQuery.queryKeywordsMode6();
            try {
                if ((!cursor.isAfterLast()) && (cursor.getCount() > 0)) {
                    int categoryIndex = cursor.getColumnIndex("kw");
                    cursor.moveToFirst();
                    interceptKeywords = StringUtils.splitToList(
                            cursor.getString(categoryIndex), "|");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if ((cursor != null) && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
        }
        if (smsKeywords == null) {
            Cursor cursor = TextRuleKeywordQuery.queryKeywordsMode7();
            try {
                if ((!cursor.isAfterLast()) && (cursor.getCount() > 0)) {
                    int categoryIndex = cursor.getColumnIndex("kw");
                    cursor.moveToFirst();
                    smsKeywords = StringUtils.splitToList(
                            cursor.getString(categoryIndex), "|");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if ((cursor != null) && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
        }
        if (callKeywords == null) {
            Cursor cursor = TextRuleKeywordQuery.queryKeywordsMode8();
            try {
                if ((!cursor.isAfterLast()) && (cursor.getCount() > 0)) {
                    int categoryIndex = cursor.getColumnIndex("kw");
                    cursor.moveToFirst();
                    callKeywords = StringUtils.splitToList(
                            cursor.getString(categoryIndex), "|");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if ((cursor != null) && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
        }
        if (contentKeywords == null) {
            Cursor cursor = TextRuleKeywordQuery.queryKeywordsMode9();
            try {
                if ((!cursor.isAfterLast()) && (cursor.getCount() > 0)) {
                    int categoryIndex = cursor.getColumnIndex("kw");
                    cursor.moveToFirst();
                    contentKeywords = StringUtils.splitToList(
                            cursor.getString(categoryIndex), "|");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if ((cursor != null) && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Main entry. An SMS skips both keyword passes and is checked only against the number rules. A
     * call with text first goes through FirewallController, then the keyword pass with the last
     * argument true, then checkDatabase, and if still gray the keyword pass with false. That flag
     * picks the keyword family in matchByKeywords, not the message kind.
     */
    protected int checkNumberRules(Context context, String number,
            String message, boolean isSms, BlockResult result) {
        // A null message is treated as empty, so the TextUtils.isEmpty checks below skip the text
        // steps.
        if (message == null) {
            message = "";
        }
        new String(message);
        NumberInfo info = null;
        int resultcode = 2;
        // init is called right before each lookup. info is only set on this path, and both keyword
        // passes need the same conditions, so info is non-null whenever matchByKeywords is reached
        // from here.
        if ((!isSms) && (!TextUtils.isEmpty(message))) {
            FirewallController.init(context);
            info = FirewallController.lookupNumber(number, message);
            // A flagged lookup ends the check at once with 1 and code 9; no keyword or number rule
            // is consulted.
            if (info.flagged) {
                result.code = 9;
                return 1;
            }
            // From here on the keyword steps search info.searchText instead of the raw message; if
            // it is empty the result is gray.
            message = info.searchText;
            if (TextUtils.isEmpty(message)) {
                return 2;
            }
        }
        // The first pass uses the SMS and call keyword lists (modes 7 and 8).
        if ((!isSms) && (!TextUtils.isEmpty(message))) {
            loadKeywordLists();
            resultcode = matchByKeywords(number, message, result, info, true);
        }
        // Number rules are consulted only while still gray, so a keyword hit in the first pass
        // wins over a stored number rule.
        if (resultcode == 2) {
            resultcode = checkDatabase(number, isSms, result);
            // The second pass uses the stored matchers and the intercept, block and white lists
            // (modes 2, 6, 5 and 10).
            if (resultcode == 2 && (!isSms)
                    && (!TextUtils.isEmpty(message))) {
                loadKeywordLists();
                resultcode = matchByKeywords(number, message, result, info,
                        false);
            }
        }
        return resultcode;
    }

    /**
     * Resolves the numbers and segments named in the message and builds a RuleRequest for
     * RuleEngine. It then maps the engine's answer to 0, 1 or 2. numberParts needs at least two
     * elements because indexes 0 and 1 are read directly.
     */
    private int queryNumberRule(Context context, String number,
            String message, BlockResult result, boolean isSms) {
        // isSms forces a fresh resolve; otherwise the cached value from an earlier call is kept.
        if (isSms || (this.currentNumber == null)) {
            this.currentNumber = FirewallController.resolveNumber(message);
        }
        if (isSms || (this.numberParts == null)) {
            this.numberParts = NumberFormatter
                    .splitNumberParts(this.currentNumber);
        }
        if (isSms || (this.matchedSegments == null)) {
            this.matchedSegments = NumberFormatter
                    .getMatchedSegments(this.currentNumber);
        }
        boolean hasSegment = false;
        // set once any candidate number or segment was found in the message
        boolean isMobile = false;
        String segment = "0";
        // The first matched segment is sent to the engine; without one the segment stays "0" and
        // its flag bit stays clear.
        if (this.matchedSegments.size() > 0) {
            segment = this.matchedSegments.get(0);
            hasSegment = true;
            isMobile = true;
        }
        boolean hasResolvedNumber = false;
        String resolvedNumber = "0";
        // A part counts as the sender's own number when the sender number contains it and it
        // starts with none of the listed prefixes. In that case no part is resolved and isMobile
        // is cleared.
        if (((this.numberParts[0] != null)
                && (number.contains(this.numberParts[0]))
                && (!this.numberParts[0].startsWith("2013"))
                && (!this.numberParts[0].startsWith("2014"))
                && (!this.numberParts[0].startsWith("10"))
                && (!this.numberParts[0].startsWith("1181140"))
                && (!this.numberParts[0].startsWith("00")))
                || ((this.numberParts[1] != null)
                        && (number.contains(this.numberParts[1]))
                        && (!this.numberParts[1].startsWith("2013"))
                        && (!this.numberParts[1].startsWith("2014"))
                        && (!this.numberParts[1].startsWith("10"))
                        && (!this.numberParts[1].startsWith("1181140"))
                        && (!this.numberParts[1].startsWith("00")))) {
            // the message only mentions the sender's own number
            isMobile = false;
        } else if ((this.numberParts[0] != null)
                && (NumberFormatter.isMobileNumber(this.numberParts[0]))) {
            // Otherwise a mobile-looking part wins, part 0 before part 1.
            resolvedNumber = this.numberParts[0];
            hasResolvedNumber = true;
            isMobile = true;
        } else if ((this.numberParts[1] != null)
                && (NumberFormatter.isMobileNumber(this.numberParts[1]))) {
            resolvedNumber = this.numberParts[1];
            hasResolvedNumber = true;
            isMobile = true;
        } else if ((this.numberParts[0] != null)
                && (this.numberParts[0].length() >= 7)
                && (!this.matchedSegments.contains(this.numberParts[0]))) {
            // Part 0 has 7 or more digits and is not a matched segment. It is used unless part 1
            // is also such a candidate, in which case the longer part wins, then the one starting
            // with "0", then part 0. E.g. "12345678" against "1234567" picks part 0 by length.
            if ((this.numberParts[1] == null)
                    || (this.numberParts[1].length() < 7)
                    || (this.matchedSegments.contains(this.numberParts[1]))) {
                resolvedNumber = this.numberParts[0];
                hasResolvedNumber = true;
                isMobile = true;
            } else if (this.numberParts[0].length() > this.numberParts[1]
                    .length()) {
                resolvedNumber = this.numberParts[0];
                hasResolvedNumber = true;
                isMobile = true;
            } else if (this.numberParts[0].length() < this.numberParts[1]
                    .length()) {
                resolvedNumber = this.numberParts[1];
                hasResolvedNumber = true;
                isMobile = true;
            } else if (this.numberParts[0].startsWith("0")) {
                resolvedNumber = this.numberParts[0];
                hasResolvedNumber = true;
                isMobile = true;
            } else if (this.numberParts[1].startsWith("0")) {
                resolvedNumber = this.numberParts[1];
                hasResolvedNumber = true;
                isMobile = true;
            } else {
                // Equal length and neither part starts with "0": part 0 is kept.
                resolvedNumber = this.numberParts[0];
                hasResolvedNumber = true;
                isMobile = true;
            }
        } else if ((this.numberParts[1] != null)
                && (this.numberParts[1].length() >= 7)
                && (!this.matchedSegments.contains(this.numberParts[1]))) {
            // Only part 1 qualifies by length and segment check, so it is the resolved number.
            resolvedNumber = this.numberParts[1];
            hasResolvedNumber = true;
            isMobile = true;
        }
        // The sender must look mobile, excluding one specific number, or start with "0" and be 11
        // characters long, and a candidate must have been found in the message.
        boolean isMobileNumber = (((NumberFormatter.isMobileNumber(number))
                && (!number.equals("1380018000")))
                || ((number.startsWith("0")) && (number.length() == 11)))
                && isMobile;
        // Bit flags: 1 for a segment, 2 for a resolved number, 4 for a mobile sender. E.g. a
        // resolved number plus a segment with a non-mobile sender gives 0b010 + 0b001 = 3.
        int flags = (hasResolvedNumber ? 0b010 : 0)
                + (isMobileNumber ? 0b100 : 0) + (hasSegment ? 0b001 : 0);
        RuleRequest req = new RuleRequest(flags, number, resolvedNumber,
                segment, message);
        // Engine answers 2, 3, 4 and 7 give 0 with codes 10, 11, 12 and 14. Answer 6 gives 1
        // without a code. Answer 1 and any unlisted value give 2.
        switch (RuleEngine.evaluateRequest(context, req)) {
        case 2:
            result.code = 10;
            return 0;
        case 3:
            result.code = 11;
            return 0;
        case 5:
            // Answer 5 starts a RuleCheckThread for this number and message and returns 2 at once
            // without waiting for it.
            new RuleCheckThread(this, number, message, context).start();
            return 2;
        case 4:
            result.code = 12;
            return 0;
        case 6:
            return 1;
        case 7:
            result.code = 14;
            return 0;
        case 1:
            return 2;
        }

        return 2;
    }

    /**
     * An empty number skips the query, and a null cursor leaves the result at 2. Otherwise the
     * cursor is closed in finally after applyCursorRule has read it.
     */
    private int checkDatabase(String number, boolean isSms, BlockResult result) {
        int resultcode = 2;
        if (!TextUtils.isEmpty(number)) {
            Cursor cursor = NumberRuleCursorQuery.queryNumberRules(isSms,
                    number);
            if (cursor != null) {
                try {
                    resultcode = applyCursorRule(cursor, isSms, result);
                    return resultcode;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return resultcode;
    }

    /**
     * Picks one matching number rule and applies its rule_type. Type 1 gives 1 and type 2 gives 0.
     * Both set code 7 for SMS or 2 for calls and store the row's _id as ruleId.
     */
    private int applyCursorRule(Cursor cursor, boolean isSms, BlockResult result) {
        int resultcode = 2;
        // With no rows the result is 2 and nothing in the BlockResult changes.
        if (cursor.getCount() > 1) {
            // several rules match: use the one with the longest matcher
            int categoryIndex = cursor
                    .getColumnIndex("matcher");
            cursor.moveToFirst();

            int maxLength = 0;
            int maxPos = 0;
            while (!cursor.isAfterLast()) {
                String number = cursor.getString(categoryIndex);
                // The strict comparison keeps the first row on ties. E.g. matchers "138", "13800"
                // and "13900" select position 1.
                if (number.length() > maxLength) {
                    maxLength = number.length();
                    maxPos = cursor.getPosition();
                }
                cursor.moveToNext();
            }
            // The longest-matcher row is read below, so the cursor must be moved back onto it
            // after the scan.
            cursor.moveToPosition(maxPos);
        } else if (cursor.getCount() == 1) {
            cursor.moveToFirst();
        } else {
            return resultcode;
        }
        int type = cursor.getInt(cursor
                .getColumnIndex("rule_type"));
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        // An unknown rule_type only logs and returns 2, leaving code and ruleId untouched.
        switch (type) {
        case 1:
            result.code = (isSms ? 7 : 2);
            result.ruleId = id;
            resultcode = 1;
            break;
        case 2:
            result.code = (isSms ? 7 : 2);
            result.ruleId = id;
            resultcode = 0;
            break;
        default:
            Log.w(TAG, "invalid rule type");
        }
        return resultcode;
    }

    /**
     * The isSms parameter picks the keyword family. With true, only the SMS and call lists are
     * scanned. With false, the stored matchers run first, then the block, white and intercept
     * lists. Each list gathers every keyword the message contains, and that sub-list narrows the
     * mode query.
     */
    private int matchByKeywords(String number, String message, BlockResult br,
            NumberInfo info, boolean isSms) {
        int ret = 2;
        if (isSms) {
            ArrayList<String> smsKeyWordList = new ArrayList<String>();
            ArrayList<String> callKeyWordList = new ArrayList<String>();
            boolean smsflag = false;
            boolean callflag = false;

            if (smsKeywords != null) {
                for (String kw : smsKeywords) {
                    if (message.contains(kw)) {
                        smsflag = true;
                        smsKeyWordList.add(kw);
                    }
                }
            }

            if (callKeywords != null) {
                for (String kw : callKeywords) {
                    if (message.contains(kw)) {
                        callflag = true;
                        callKeyWordList.add(kw);
                    }
                }
            }

            // Mode 7 runs before mode 8, and mode 8 runs only while the result is still 2. A mode
            // 7 hit yields 1, a mode 8 hit yields 0.
            if (smsflag) {
                ret = matchMode7(message, info, smsKeyWordList, br);
            }

            if (ret == 2 && callflag) {
                ret = matchMode8(message, info, callKeyWordList, br);
            }

        } else {
            // A hit on a stored matcher returns at once, before any keyword list is scanned.
            ret = matchStoredMatcher(message, br);
            if (ret != 2) {
                return ret;
            }
            ArrayList<String> interceptKeyWordList = new ArrayList<String>();
            ArrayList<String> blockKeyWordList = new ArrayList<String>();
            ArrayList<String> whiteKeyWordList = new ArrayList<String>();

            boolean interflag = false;
            boolean blockflag = false;
            boolean whiteflag = false;

            if (blockKeywords != null) {
                for (String kw : blockKeywords) {
                    if (message.contains(kw)) {
                        blockflag = true;
                        blockKeyWordList.add(kw);
                    }
                }
            }
            if (whiteKeywords != null) {
                for (String kw : whiteKeywords) {
                    if (message.contains(kw)) {
                        whiteflag = true;
                        whiteKeyWordList.add(kw);
                    }
                }
            }

            if (interceptKeywords != null) {
                for (String kw : interceptKeywords) {
                    if (message.contains(kw)) {
                        interflag = true;
                        interceptKeyWordList.add(kw);
                    }
                }
            }

            // If no list has a keyword in the message, no mode query runs.
            if (!blockflag && !interflag && !whiteflag) {
                return 2;
            }
            // Order is intercept (mode 6, yields 1), then block (mode 5, yields 0), then white
            // (mode 10, yields 0 with code 17). Each runs only while the result is still 2 and its
            // list has a keyword.
            if (interflag) {
                ret = matchMode6(message, info, interceptKeyWordList, br);
            }
            if (ret == 2 && blockflag) {
                ret = matchMode5(message, info, blockKeyWordList, br);
            }

            if (ret == 2 && whiteflag) {
                ret = matchMode10(message, info, whiteKeyWordList, br);
            }
        }
        return ret;
    }

    /**
     * Tests each row of the mode 2 query with NumberFormatter.matchesStoredPattern. The first
     * match stores its _id and code 6 and returns 0; with no match or a null cursor the result is
     * 2.
     */
    private int matchStoredMatcher(String message, BlockResult br) {
        int resultcode = 2;
        Cursor cursor = TextRuleCursorQuery.queryMode2();
        if (cursor != null) {
            try {
                int columnIndex = cursor
                        .getColumnIndex("matcher");
                // A new cursor sits before the first row, so moveToNext visits every row, starting
                // with the first.
                while (cursor.moveToNext()) {
                    String storedPattern = cursor.getString(columnIndex);
                    boolean match = NumberFormatter.matchesStoredPattern(storedPattern,
                            message);
                    if (match) {
                        br.ruleId = cursor.getInt(cursor
                                .getColumnIndex("_id"));
                        br.code = 6;
                        resultcode = 0;
                        break;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return resultcode;
    }

    /**
     * Mode 6 keyword rules: a hit gives 1 with code 6. The list must hold at least one keyword,
     * because trimming the last "or " assumes one clause exists; matchByKeywords only calls this
     * when its flag is set.
     */
    private int matchMode6(String message, NumberInfo info,
            ArrayList<String> interceptKeyWordList, BlockResult br) {
        String selection = "match_mode=6";
        // When the lookup found neither an area code nor a mobile number, only matchers beginning
        // with the literal "0*0" are queried, since % is the only wildcard here.
        if ((!info.hasAreaCode) && (!info.isMobile)) {
            selection += " and matcher like '0*0%'";
        }
        // E.g. keywords "ab" and "cd" give "match_mode=6 and ( matcher like '%ab%' or matcher like
        // '%cd%' )" once the trailing "or " is cut off.
        if (interceptKeyWordList != null) {
            StringBuilder sb = new StringBuilder();

            for (String kw : interceptKeyWordList) {
                sb.append("matcher like '%" + kw + "%' or ");
            }
            String temp = sb.toString();
            temp = temp.substring(0, temp.length() - 3);

            selection += (" and ( " + temp + ")");
        }
        Cursor cursor = TextRuleCursorQuery.queryColumns(new String[] {
                "matcher", "_id" }, selection);
        if (cursor != null) {
            try {
                // The LIKE clause only narrows the rows; each matcher is still tested in full
                // against the message and info, and the first row that passes wins.
                if (!cursor.isAfterLast()) {
                    int categoryIndex = cursor
                            .getColumnIndex("matcher");
                    while (cursor.moveToNext()) {
                        String rule = cursor.getString(categoryIndex);
                        boolean match = NumberFormatter.matchesKeywordRule(
                                rule, message, info);
                        if (match) {
                            br.ruleId = cursor.getInt(cursor
                                    .getColumnIndex("_id"));
                            br.code = 6;
                            return 1;
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return 2;
    }

    /**
     * Same query and scan as mode 6, over mode 7 rules built from the SMS keyword hits; a hit
     * gives 1 with code 6.
     */
    private int matchMode7(String message, NumberInfo info,
            ArrayList<String> smsKeyWordList, BlockResult br) {
        String selection = "match_mode=7";
        if ((!info.hasAreaCode) && (!info.isMobile)) {
            selection += " and matcher like '0*0%'";
        }
        if (smsKeyWordList != null) {
            StringBuilder sb = new StringBuilder();

            for (String kw : smsKeyWordList) {
                sb.append("matcher like '%" + kw + "%' or ");
            }
            String temp = sb.toString();
            temp = temp.substring(0, temp.length() - 3);

            selection += (" and ( " + temp + ")");
        }
        Cursor cursor = TextRuleCursorQuery.queryColumns(new String[] {
                "matcher", "_id" }, selection);
        if (cursor != null) {
            try {
                if (!cursor.isAfterLast()) {
                    int categoryIndex = cursor
                            .getColumnIndex("matcher");
                    while (cursor.moveToNext()) {
                        String rule = cursor.getString(categoryIndex);
                        boolean match = NumberFormatter.matchesKeywordRule(
                                rule, message, info);
                        if (match) {
                            br.ruleId = cursor.getInt(cursor
                                    .getColumnIndex("_id"));
                            br.code = 6;
                            return 1;
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return 2;
    }

    /**
     * Same query and scan over mode 5 rules built from the block keyword hits, but a hit gives 0
     * with code 6.
     */
    private int matchMode5(String message, NumberInfo info,
            ArrayList<String> blockKeyWordList, BlockResult br) {
        String selection = "match_mode=5";
        if ((!info.hasAreaCode) && (!info.isMobile)) {
            selection += " and matcher like '0*0%'";
        }
        if (blockKeyWordList != null) {
            StringBuilder sb = new StringBuilder();

            for (String kw : blockKeyWordList) {
                sb.append("matcher like '%" + kw + "%' or ");
            }
            String temp = sb.toString();
            temp = temp.substring(0, temp.length() - 3);

            selection += (" and ( " + temp + ")");
        }
        Cursor cursor = TextRuleCursorQuery.queryColumns(new String[] {
                "matcher", "_id" }, selection);
        if (cursor != null) {
            try {
                if (!cursor.isAfterLast()) {
                    int categoryIndex = cursor
                            .getColumnIndex("matcher");
                    while (cursor.moveToNext()) {
                        String rule = cursor.getString(categoryIndex);
                        boolean match = NumberFormatter.matchesKeywordRule(
                                rule, message, info);
                        if (match) {
                            br.ruleId = cursor.getInt(cursor
                                    .getColumnIndex("_id"));
                            br.code = 6;
                            return 0;
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return 2;
    }

    /**
     * Same query and scan over mode 8 rules built from the call keyword hits; a hit gives 0 with
     * code 6.
     */
    private int matchMode8(String message, NumberInfo info,
            ArrayList<String> callKeyWordList, BlockResult br) {
        String selection = "match_mode=8";
        if ((!info.hasAreaCode) && (!info.isMobile)) {
            selection += " and matcher like '0*0%'";
        }
        if (callKeyWordList != null) {
            StringBuilder sb = new StringBuilder();

            for (String kw : callKeyWordList) {
                sb.append("matcher like '%" + kw + "%' or ");
            }
            String temp = sb.toString();
            temp = temp.substring(0, temp.length() - 3);

            selection += (" and ( " + temp + ")");
        }
        Cursor cursor = TextRuleCursorQuery.queryColumns(new String[] {
                "matcher", "_id" }, selection);
        if (cursor != null) {
            try {
                if (!cursor.isAfterLast()) {
                    int categoryIndex = cursor
                            .getColumnIndex("matcher");
                    while (cursor.moveToNext()) {
                        String rule = cursor.getString(categoryIndex);
                        boolean match = NumberFormatter.matchesKeywordRule(
                                rule, message, info);
                        if (match) {
                            br.ruleId = cursor.getInt(cursor
                                    .getColumnIndex("_id"));
                            br.code = 6;
                            return 0;
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return 2;
    }

    /**
     * Same query and scan over mode 10 rules built from the white keyword hits; a hit gives 0 with
     * code 17 instead of 6.
     */
    private int matchMode10(String message, NumberInfo info,
            ArrayList<String> whiteKeyWordList, BlockResult br) {
        String selection = "match_mode=10";
        if ((!info.hasAreaCode) && (!info.isMobile)) {
            selection += " and matcher like '0*0%'";
        }
        if (whiteKeyWordList != null) {
            StringBuilder sb = new StringBuilder();

            for (String kw : whiteKeyWordList) {
                sb.append("matcher like '%" + kw + "%' or ");
            }
            String temp = sb.toString();
            temp = temp.substring(0, temp.length() - 3);

            selection += (" and ( " + temp + ")");
        }
        Cursor cursor = TextRuleCursorQuery.queryColumns(new String[] {
                "matcher", "_id" }, selection);
        if (cursor != null) {
            try {
                if (!cursor.isAfterLast()) {
                    int categoryIndex = cursor
                            .getColumnIndex("matcher");
                    while (cursor.moveToNext()) {
                        String rule = cursor.getString(categoryIndex);
                        boolean match = NumberFormatter.matchesKeywordRule(
                                rule, message, info);
                        if (match) {
                            br.ruleId = cursor.getInt(cursor
                                    .getColumnIndex("_id"));
                            br.code = 17;

                            return 0;
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return 2;
    }

    /**
     * Text-only check against mode 9 content rules. Empty text gives 2. A flagged lookup gives 1
     * with code 9, and an empty search text gives 2. A rule hit gives 0 with code 6.
     */
    public int blockByKeyword(Context context, String message, BlockResult br) {
        loadKeywordLists();
        NumberInfo info = null;
        if (!TextUtils.isEmpty(message)) {
            FirewallController.init(context);
            // No number is known here, so the lookup gets an empty number and only the text
            // decides.
            info = FirewallController.lookupNumber("", message);
            if (info.flagged) {
                br.code = 9;
                return 1;
            }
            message = info.searchText;
            if (TextUtils.isEmpty(message)) {
                return 2;
            }
        } else {
            return 2;
        }
        ArrayList<String> contentKeyWordList = new ArrayList<String>();
        // A null content list, from an empty or failed load, leaves the hit list empty, so no
        // query runs.
        if (contentKeywords != null) {
            for (String kw : contentKeywords) {
                if (message.contains(kw)) {
                    contentKeyWordList.add(kw);
                }
            }
        }
        String selection = "match_mode=9";
        if ((!info.hasAreaCode) && (!info.isMobile)) {
            selection += " and matcher like '0*0%'";
        }
        // The size check keeps the trailing "or " cut from running on an empty string; with no
        // keyword hits the result is 2.
        if ((contentKeyWordList != null) && (contentKeyWordList.size() > 0)) {
            StringBuilder sb = new StringBuilder();

            for (String kw : contentKeyWordList) {
                sb.append("matcher like '%" + kw + "%' or ");
            }
            String temp = sb.toString();
            temp = temp.substring(0, temp.length() - 3);

            selection += (" and ( " + temp + ")");
            Cursor cursor = TextRuleCursorQuery.queryColumns(new String[] {
                    "matcher", "_id" }, selection);
            if (cursor != null) {
                try {
                    if (!cursor.isAfterLast()) {
                        int columnIndex = cursor
                                .getColumnIndex("matcher");
                        while (cursor.moveToNext()) {
                            String rule = cursor.getString(columnIndex);
                            boolean match = NumberFormatter.matchesKeywordRule(
                                    rule, message, info);
                            if (match) {
                                br.ruleId = cursor.getInt(cursor
                                        .getColumnIndex("_id"));
                                br.code = 6;

                                return 0;
                            }
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return 2;
    }

    /**
     * Turns a result value into its label; any other value, such as -1, throws
     * IllegalArgumentException.
     */
    protected static String resultName(int result) {
        switch (result) {
        case 0:
            return "BLACK";
        case 1:
            return "WHITE";
        case 2:
            return "GRAY";
        }
        throw new IllegalArgumentException("Unknown result value:" + result);
    }
}
