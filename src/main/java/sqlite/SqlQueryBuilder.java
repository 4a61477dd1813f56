/*
 * from() names the table, select() and where() store their arguments and return the builder for
 * chaining, and build() reads them into a Query for SqliteDatabase.rawQuery; a later select() or
 * where() replaces an earlier one.
 */
package sqlite;

/**
 * Builds a select on one table: the columns, and a condition whose values are bound as
 * parameters.
 */
public class SqlQueryBuilder {

    /** A built query: its SQL and the values bound to its '?'s. */
    public static class Query {
        public final String sql;
        public final String[] args;

        Query(String sql, String[] args) {
            this.sql = sql;
            this.args = args;
        }
    }

    private final String table;
    private String[] columns;
    private String selection;
    private String[] selectionArgs;

    private SqlQueryBuilder(String table) {
        this.table = table;
    }

    public static SqlQueryBuilder from(String table) {
        return new SqlQueryBuilder(table);
    }

    public SqlQueryBuilder select(String[] columns) {
        this.columns = columns;
        return this;
    }

    public SqlQueryBuilder where(String selection, String[] selectionArgs) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        return this;
    }

    public Query build() {
        StringBuilder sql = new StringBuilder("SELECT ");
        // Null or empty columns select every column: from("song") with nothing else builds "SELECT
        // * FROM song".
        if (columns == null || columns.length == 0) {
            sql.append('*');
        } else {
            // Columns are joined with ", " as given, unquoted: {"id", "name"} gives "SELECT id,
            // name".
            for (int i = 0; i < columns.length; i++) {
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(columns[i]);
            }
        }
        sql.append(" FROM ").append(table);
        // A null or empty condition adds no WHERE, but selectionArgs are still passed on as set.
        if (selection != null && selection.length() > 0) {
            sql.append(" WHERE ").append(selection);
        }
        return new Query(sql.toString(), selectionArgs);
    }
}
