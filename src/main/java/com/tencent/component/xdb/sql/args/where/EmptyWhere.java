/*
 * Empty final class with no fields or methods; it cannot be subclassed.
 */
package com.tencent.component.xdb.sql.args.where;

public final class EmptyWhere {
}
