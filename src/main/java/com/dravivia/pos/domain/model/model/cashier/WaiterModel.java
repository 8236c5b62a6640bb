/*
 * Waiter entry with id, name and a selection flag. The nested WaiterDto holds a list of Employee
 * rows and converts them to waiters, copying each id and nickName into id and name.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WaiterModel implements Serializable {

    private Long id;
    private String name;
    /**
     * No getter reads this; only setSelect writes it, and it defaults to false.
     */
    private boolean select;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public static class WaiterDto implements Serializable {
        private List<Employee> list;

        public List<Employee> getList() {
            return list;
        }

        /** The employees of the page as waiters (id and nick name), never null. */
        public static List<WaiterModel> convert(List<Employee> employees) {
            // Builds a fresh list on each call, and a null input gives an empty result; for
            // example, three employees give three waiters in the same order.
            List<WaiterModel> waiters = new ArrayList<>();
            if (employees != null) {
                for (Employee employee : employees) {
                    WaiterModel waiter = new WaiterModel();
                    waiter.setId(employee.id);
                    waiter.setName(employee.nickName);
                    waiters.add(waiter);
                }
            }
            return waiters;
        }

        /** An employee row of the account list. */
        public static class Employee implements Serializable {
            private Long id;
            private String nickName;
        }
    }
}
