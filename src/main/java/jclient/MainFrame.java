package jclient;

import feature.search.Locator;
import feature.search.SearchListener;
import feature.search.recorder.LocatorFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclient.page.Page;

/**
 * The client's main frame, opened when the API login succeeds. Its search field runs the locator
 * of the key or title typed in it when Enter is pressed; the line below tells what came of it.
 * It is also the workspace: it knows the page performed last.
 */
public class MainFrame extends JFrame implements SearchListener, ActionListener {
    private final JTextField search = new JTextField(20);
    private final JLabel status = new JLabel(" ");
    private Page activePage;

    public MainFrame(String account) {
        super("Trader" + (account != null ? " - " + account : ""));
        JPanel top = new JPanel(new BorderLayout());
        top.add(new JLabel("Search: "), BorderLayout.WEST);
        top.add(search, BorderLayout.CENTER);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(status, BorderLayout.SOUTH);
        search.addActionListener(this);
        setSize(500, 300);
    }

    public JTextField getSearchField() {
        return search;
    }

    public Page getActivePage() {
        return activePage;
    }

    public void setActivePage(Page page) {
        activePage = page;
    }

    public void actionPerformed(ActionEvent e) {
        String text = search.getText().trim();
        Locator locator = LocatorFactory.create(text);
        if (locator == null) {
            onMessage("Nothing found for: " + text);
            return;
        }
        locator.execute(this);
    }

    public void onMessage(int code) {
        status.setText(" ");
        if (code == 0) {
            search.setText("");
        }
    }

    public void onMessage(String message) {
        status.setText(message);
    }
}
