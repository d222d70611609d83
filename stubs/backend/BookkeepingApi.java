/*
 * Stand-in for the bookkeeping part of the /dian/ API: accounting categories (income and expense)
 * and accounting entries, kept in memory per group. A group's book starts with a few default
 * categories; everything else comes from the requests: categories are added and deleted, entries
 * added (accountingId 0) and updated.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BookkeepingApi {

    public static class Category {
        public long accountingCategoryId;
        public String categoryName;
        public int imageId;
        public int isIn;
    }

    public static class Entry {
        public long accountingId;
        public long categoryId;
        public int isIn;
        public double amount;
        public String note;
        public long accountingDate;
    }

    /** One group's categories and entries. */
    public static class Book {
        public final List<Category> categories = new ArrayList<>();
        public final List<Entry> entries = new ArrayList<>();
    }

    private static final String[] DEFAULT_EXPENSES = {"进货", "房租", "工资", "水电"};
    private static final String[] DEFAULT_INCOMES = {"销售", "利息"};

    /** Books by group id. */
    private static final Map<String, Book> BOOKS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1);

    static void register(BackendStub stub) {
        stub.on("/dian/accountingcategory/search-accounting-categorys", BookkeepingApi::searchCategories);
        stub.on("/dian/accountingcategory/add-accounting-category", BookkeepingApi::addCategory);
        stub.on("/dian/accountingcategory/delete-accounting-category", BookkeepingApi::deleteCategory);
        stub.on("/dian/accounting/update-accounting", BookkeepingApi::updateAccounting);
    }

    /** The group's book; a new one starts with the default categories. */
    public static Book book(String groupId) {
        return BOOKS.computeIfAbsent(groupId, id -> {
            Book book = new Book();
            for (String name : DEFAULT_EXPENSES) {
                newCategory(book, name, 0, book.categories.size() + 1);
            }
            for (String name : DEFAULT_INCOMES) {
                newCategory(book, name, 1, book.categories.size() + 1);
            }
            return book;
        });
    }

    /** The book of the request's group, which must be the user's own. */
    private static Book book(BackendStub.Request request) throws BackendStub.Refused {
        BackendStub.User user = request.user();
        if (!user.groupId.equals(request.get("groupId"))) {
            throw new BackendStub.Refused("无权访问该账本");
        }
        return book(user.groupId);
    }

    private static Category newCategory(Book book, String name, int isIn, int imageId) {
        Category category = new Category();
        category.accountingCategoryId = IDS.getAndIncrement();
        category.categoryName = name;
        category.isIn = isIn;
        category.imageId = imageId;
        book.categories.add(category);
        return category;
    }

    private static Category findCategory(Book book, String id) {
        for (Category category : book.categories) {
            if (String.valueOf(category.accountingCategoryId).equals(id)) {
                return category;
            }
        }
        return null;
    }

    private static Object searchCategories(BackendStub.Request request) throws BackendStub.Refused {
        Book book = book(request);
        List<Category> found = new ArrayList<>();
        synchronized (book) {
            for (Category category : book.categories) {
                if (String.valueOf(category.isIn).equals(request.get("isIn"))) {
                    found.add(category);
                }
            }
        }
        return found;
    }

    private static Object addCategory(BackendStub.Request request) throws BackendStub.Refused {
        Book book = book(request);
        String name = request.get("categoryName");
        int isIn = Integer.parseInt(request.get("isIn"));
        if (name.isEmpty()) {
            throw new BackendStub.Refused("类别名称不能为空");
        }
        synchronized (book) {
            for (Category category : book.categories) {
                if (category.isIn == isIn && category.categoryName.equals(name)) {
                    throw new BackendStub.Refused("类别已存在");
                }
            }
            return newCategory(book, name, isIn, Integer.parseInt(request.get("imageId")));
        }
    }

    private static Object deleteCategory(BackendStub.Request request) throws BackendStub.Refused {
        Book book = book(request);
        synchronized (book) {
            Category category = findCategory(book, request.get("accountingCategoryId"));
            if (category == null) {
                throw new BackendStub.Refused("类别不存在");
            }
            book.categories.remove(category);
        }
        return Map.of("code", 200);
    }

    private static Object updateAccounting(BackendStub.Request request) throws BackendStub.Refused {
        Book book = book(request);
        double amount = Double.parseDouble(request.get("amount"));
        if (amount <= 0) {
            throw new BackendStub.Refused("金额必须大于0");
        }
        synchronized (book) {
            Category category = findCategory(book, request.get("categoryId"));
            if (category == null) {
                throw new BackendStub.Refused("类别不存在");
            }
            Entry entry = null;
            long accountingId = Long.parseLong(request.get("accountingId"));
            for (Entry existing : book.entries) {
                if (existing.accountingId == accountingId) {
                    entry = existing;
                }
            }
            if (entry == null && accountingId != 0) {
                throw new BackendStub.Refused("记账不存在");
            } else if (entry == null) {
                entry = new Entry();
                entry.accountingId = IDS.getAndIncrement();
                book.entries.add(entry);
            }
            entry.categoryId = category.accountingCategoryId;
            entry.isIn = category.isIn;
            entry.amount = amount;
            entry.note = request.get("note");
            entry.accountingDate = Long.parseLong(request.get("accountingDate"));
            return Map.of("code", 200, "accountingId", entry.accountingId);
        }
    }
}
