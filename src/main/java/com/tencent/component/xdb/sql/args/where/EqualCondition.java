/*
 * Package-private condition rendering left = right between two columns; it binds no values.
 */
package com.tencent.component.xdb.sql.args.where;

class EqualCondition extends Condition {

    String left;
    String right;

    @Override
    public String[] getArgs() {
        return new String[0];
    }

    @Override
    public String toSql() {
        return left + " = " + right;
    }
}
