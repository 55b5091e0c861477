package jcolumn;

/** The order column "Profesional Customer" (id 4160): no value until its reports carry one. */
public class ProfesionalCustomerColumn extends OrderColumn {
    public ProfesionalCustomerColumn() {
        super(4160, "Profesional Customer", 0);
    }
}
