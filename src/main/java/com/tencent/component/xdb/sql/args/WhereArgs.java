/*
 * Collects simple WHERE conditions as SQL fragments with ? placeholders, and keeps the bound
 * values in a parallel list in the same order. toSql joins the fragments with AND and getArgs
 * returns the values, so the caller must pass both together for the placeholders to line up.
 * Because it extends Condition, calling and/or on it wraps it in a chain like any other condition.
 */
package com.tencent.component.xdb.sql.args;

import android.text.TextUtils;

import com.tencent.component.xdb.sql.args.where.Condition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * 查询参数构建器
 *
 */
public class WhereArgs extends Condition{
    /**
     * Each builder call fills both lists in step; conditions with no placeholder add no arg, so
     * the order stays aligned.
     */
    private final List<String> conditions = new ArrayList<String>();
    private final List<String> args = new ArrayList<String>();
    private final String joiner;

    public WhereArgs() {
        this.joiner = " AND ";
    }

    @Override
    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    @Override
    public String toSql() {
        return TextUtils.join(joiner, conditions);
    }

    /**
     * Empties both lists so the object can be reused; the AND joiner is kept.
     */
    public void clear() {
        conditions.clear();
        args.clear();
    }

    /** Column-to-column equality (a join condition); binds no arg. */
    public WhereArgs equalColumn(String left, String right) {
        conditions.add(left + " = " + right);
        return this;
    }

    /**
     * A null value binds as the empty string.
     */
    public WhereArgs equal(String column, Object value) {
        conditions.add(column + "= ? ");
        args.add(value == null ? "" : value.toString());
        return this;
    }

    public WhereArgs in(String column, Object... values) {
        // Each value binds as one arg; a null value binds as an empty string.
        String[] marks = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            marks[i] = "?";
            args.add(values[i] == null ? "" : values[i].toString());
        }
        // Example: in("id", 1, 2) adds "id in ( ?,? ) " and binds "1" and "2"; with no values it
        // binds nothing.
        conditions.add(column + " in ( " + TextUtils.join(",", marks) + " ) ");
        return this;
    }

    public WhereArgs isNull(String column) {
        conditions.add(column + " is NULL ");
        return this;
    }

    public WhereArgs lengthGreater(String column, int length) {
        // The length is written into the SQL text rather than bound; Locale.US keeps its digits
        // ASCII.
        conditions.add(String.format(Locale.US, "length(%s) > %s", column, length));
        return this;
    }

    public WhereArgs notEqual(String column, Object value) {
        conditions.add(column + " != ? ");
        args.add(value == null ? "" : value.toString());
        return this;
    }


    @Override
    public String toString() {
        // Builds readable text only. Each arg is put into the next "?" in order, and "$" or "\"
        // inside an arg are kept literally.
        String whereStr = conditions.toString();
        for (String arg : args) {
            whereStr = whereStr.replaceFirst("\\?", Matcher.quoteReplacement(arg));
        }
        return "[Where = " + whereStr + " ]";
    }
}
