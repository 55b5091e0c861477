package trader.exercise;

import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The exercise page's window; its content comes with its area. */
public class ExercisePage extends PageFrame {

    public ExercisePage() {
        super(Tags.EXERCISE.getText());
    }
}
