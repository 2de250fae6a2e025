/*
 * Holds an employee's name and contact as strings. The only constructor takes both, so every
 * instance starts with given values, which the setters can replace later.
 */
package com.rensalor.ephg.models;

public class EmployeeModel {
    private  String employeeName ;
    private  String employeeContact;

    public String getEmployeeContact() {
        return employeeContact;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeContact(String employeeContact) {
        this.employeeContact = employeeContact;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    /**
     * Stores both arguments as passed; null is not rejected.
     */
    public EmployeeModel(String employeeName, String employeeContact) {
        this.employeeName = employeeName;
        this.employeeContact = employeeContact;
    }
}
