package com.tencent.qqmusic.innovation.common.xdb.model;

import com.tencent.qqmusic.innovation.common.xdb.model.annotation.ATable;
import com.tencent.qqmusic.innovation.common.xdb.model.datatype.UniqueType;
import com.tencent.qqmusic.innovation.common.xdb.throwable.XdbException;
import com.tencent.qqmusic.innovation.common.xdb.util.FieldUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Table {

    public String tableName;
    public boolean hasGenerateId = false;
    public UniqueType uniqueType;
    /**
     * Normal columns are those with neither primaryKey nor generateId. primaryColumns holds the
     * rest.
     */
    private final List<Column> normalColumns = new ArrayList<>();
    private final List<Column> primaryColumns = new ArrayList<>();
    /**
     * Every unique column also sits in either the primary or the normal list.
     */
    public final List<Column> uniqueColumns = new ArrayList<>();

    /**
     * Throws XdbException when the class lacks ATable, so fromClass fails before any field is
     * read.
     */
    private Table(Class<?> tableClass) {
        ATable aTable = tableClass.getAnnotation(ATable.class);
        if (aTable == null) {
            throw new XdbException("miss table config");
        }
        this.tableName = aTable.value();
        this.uniqueType = aTable.unique();
    }

    public static Table fromClass(Class<?> tableClass) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[75] >> 3 & 1) > 0) {
            SwordProxyResult res = SwordProxy.proxyOneArg(tableClass, null, 79004);
            if (res.isSupported) {
                return (Table) res.result;
            }
        }
        Table table = new Table(tableClass);
        List<Field> fields = FieldUtil.getNonConstantFields(tableClass);
        // Only the immediate superclass is scanned, not further ancestors. Its columns come after
        // the subclass's own.
        Class<?> superClass = tableClass.getSuperclass();
        if (superClass != null) {
            fields.addAll(FieldUtil.getNonConstantFields(superClass));
        }
        for (Field field : fields) {
            Column column = Column.fromField(field);
            if (column == null) {
                continue;
            }
            // The flag is set before the size check below, so the conflict is caught in either
            // field order. If the primary key comes first, adding the id makes the size 2 with the
            // flag set. If the id comes first, the flag is already set when the primary key raises
            // the size to 2.
            if (column.generateId) {
                table.hasGenerateId = true;
            }
            if (column.primaryKey || column.generateId) {
                table.primaryColumns.add(column);
                // an auto-generated id must be the only primary key
                if (table.hasGenerateId && table.primaryColumns.size() > 1) {
                    throw new XdbException("hasGenerateId can not set PrimaryKey > 1");
                }
            } else {
                table.normalColumns.add(column);
            }
            if (column.unique) {
                table.uniqueColumns.add(column);
            }
        }
        // A class with only an id column fails here, as does one with no primary key. A table
        // needs at least one column of each kind.
        if (table.normalColumns.isEmpty() || table.primaryColumns.isEmpty()) {
            throw new XdbException("empty columns tableClass = " + tableClass);
        }
        return table;
    }

    public List<Column> getAllColumns() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[74] >> 7 & 1) > 0) {
            SwordProxyResult res = SwordProxy.proxyOneArg(null, this, 79000);
            if (res.isSupported) {
                return (List<Column>) res.result;
            }
        }
        // A new list is built on each call, so callers may change it without affecting the table.
        // Primary columns come first, in field order.
        List<Column> ret = new ArrayList<>(primaryColumns);
        ret.addAll(normalColumns);
        return ret;
    }

    /**
     * Names follow the order in which primary columns were found.
     */
    public List<String> getPrimaryColumnNames() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[75] & 1) > 0) {
            SwordProxyResult res = SwordProxy.proxyOneArg(null, this, 79001);
            if (res.isSupported) {
                return (List<String>) res.result;
            }
        }
        List<String> ret = new ArrayList<>();
        for (Column c : primaryColumns) {
            ret.add(c.name);
        }
        return ret;
    }

    /**
     * Returns names in the order the unique columns were found. The list is empty when no column
     * is unique.
     */
    public List<String> getUniqueColumnNames() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[75] >> 1 & 1) > 0) {
            SwordProxyResult res = SwordProxy.proxyOneArg(null, this, 79002);
            if (res.isSupported) {
                return (List<String>) res.result;
            }
        }
        List<String> ret = new ArrayList<>();
        for (Column c : uniqueColumns) {
            ret.add(c.name);
        }
        return ret;
    }

    @Override
    public String toString() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[75] >> 6 & 1) > 0) {
            SwordProxyResult res = SwordProxy.proxyOneArg(null, this, 79007);
            if (res.isSupported) {
                return (String) res.result;
            }
        }
        // This text appears in TableBuilder's log messages.
        return "table = " + tableName;
    }


}
