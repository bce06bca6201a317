package com.solsanor.exerciseengine.utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity.MainActivity;
import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivityExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerExercise;
import com.solsanor.exerciseengine.GeneralController.ControllerUser;
import com.solsanor.exerciseengine.Model.Question;
import com.solsanor.exerciseengine.Parser.ParserFactory;
import com.solsanor.exerciseengine.Parser.ParserQuestion;
import com.solsanor.exerciseengine.R;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a batch of questions for the selected types in the background, from the local datastore or
 * the Parse server. Then it opens the exercise activity, keeping the loading screen up for at
 * least timeToWaitLoading ms.
 */
public class ExerciseFetcher extends AsyncTask<Void, Integer, Void> {

    private Context context;
    ProgressDialog progress;

    /**
     * Set by cancelLoad and read only in onPostExecute. The loops instead check AsyncTask's own
     * isCancelled.
     */
    boolean isCanceled = false;
    private final int numberQuestionsToGet;
    private ArrayList<String> listTypeQuestion;
    private boolean optimized;
    private ArrayList<Question> currentList;
    private boolean isNetworkAvailable;
    private ControllerExercise controllerExercise = ControllerExercise.getInstance();
    private ControllerUser controllerUser = ControllerUser.getInstance();
    private ArrayList<ParseObject> listParseObjectRetrieved;
    private boolean skipLoading = false;
    private long start;
    private long end;
    private int amountToSkip;
    public ExerciseFetcher(Context context, ArrayList<String> listType, boolean optimized, boolean isNetworkAvailable, int amountToSkip) {

        this.context = context;
        this.listTypeQuestion = listType;
        this.optimized = optimized;
        currentList = new ArrayList<Question>();
        listParseObjectRetrieved = new ArrayList<>();

        this.isNetworkAvailable = isNetworkAvailable;
        numberQuestionsToGet = context.getResources().getInteger(R.integer.numberQuestionToGet);
        this.amountToSkip = amountToSkip;




    }

    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);




    }
    protected Void doInBackground(Void... params) {

        // Start the timer to enforce a minimal loading time
        start = System.nanoTime();

        // Skip the questions of the levels already reached
        int amountQuestionToSkip = controllerUser.getCurrentUser().getLevelMax() *   controllerExercise.getNbExercisesByLevel();

        System.out.println("Amount Question to skip : " + amountQuestionToSkip);

        // When the max score is a multiple of the batch size and the network is available,
        // reset the list
        if (controllerUser.getCurrentUser().getScoreMax() %  numberQuestionsToGet == 0 && isNetworkAvailable)
        {
            // Flush the list
            unPinAllQuestions();
            controllerExercise.flushListQuestion();
        }
        // Enter here only if there no question in the list (first use or reload of the list)
        else if (controllerExercise.getAmountQuestionCurrentSession() == 0)
        {
            // We need to flush the list here to avoid the case where no old question exist
            controllerExercise.flushListQuestion();

            fetchQuestionsFromLocal();

        }

        // If the session already holds a full batch of questions
        else if (controllerExercise.getAmountQuestionCurrentSession()==numberQuestionsToGet)
        {

            skipLoading=true;
            // Just do nothing here, we have enough question locally
        }


        // If network is available, try to update the list
        if (isNetworkAvailable && controllerExercise.getAmountQuestionCurrentSession() == 0) {

            // Get the question from online representation
            controllerExercise.flushListQuestion();
            getParseQuestionTypeOnline(numberQuestionsToGet, amountQuestionToSkip);

        }




        // Pin the online question, to reuse later
        pinQuestionsLocal();

        // Fill the controller question
        controllerExercise.addQuestionList(currentList);

        return null;
    }

    /**
     * Adds local questions only when some were found. An empty store leaves the session count at 0
     * so the online fetch can run.
     */
    private void fetchQuestionsFromLocal() {

        ArrayList<Question> listLocalQuestion = new ArrayList<Question>();
        listLocalQuestion.addAll(getParseQuestionsFromLocal(listTypeQuestion, numberQuestionsToGet));

        // If at least the list is not empty, add it to the local controller
        if(listLocalQuestion.size() != 0) {
            controllerExercise.addQuestionList(listLocalQuestion);

        }

    }



    protected void onPostExecute(Void result) {

        // The user cancelled the loading so let's avoid further permission check
        // and just return without launching the exercise
        System.out.println("Canceled :");
        System.out.println(isCanceled);

        // The minimum wait applies only to a real load that was not cancelled. Otherwise the list
        // is checked at once, and an incorrect list still sends the user back to the main
        // activity.
        if(!skipLoading && !isCanceled) {
            end = System.nanoTime();
            long duration = end - start;

            long timeToWait =  context.getResources().getInteger(R.integer.timeToWaitLoading);

            // Convert the elapsed time in ms
            // And if itns shorter than the time you want to wait
            // wait for the remaining duration
            if ((duration / 1000000) < timeToWait) {

                // Compute the remaining time and wait for it
                // now that its finished just launch the exercise activity
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Check for the size of the list : first integrity test

                        if (!controllerExercise.isQuestionListCorrect()) {
                            handleQuestionListIncorrect();
                        } else if (!isCanceled) {

                            Intent intent = new Intent(context, MainActivityExercise.class);
                            context.startActivity(intent);


                        }

                    }
                }, timeToWait - (duration / 1000000));
            } else {
                // Check for the size of the list : first integrity test

                if (!controllerExercise.isQuestionListCorrect()) {
                    handleQuestionListIncorrect();
                } else if (!isCanceled) {

                    Intent intent = new Intent(context, MainActivityExercise.class);
                    context.startActivity(intent);


                }
            }
        }
        else
            if (!controllerExercise.isQuestionListCorrect()) {
            handleQuestionListIncorrect();
        } else if (!isCanceled) {

            Intent intent = new Intent(context, MainActivityExercise.class);
            context.startActivity(intent);


        }
            }

    /**
     * Requires MainActivity.mainActivity to be set when this runs.
     */
    private void handleQuestionListIncorrect() {

        // Warn the user that it was impossible to download the question
        // from local or online for the current selection
        Toast.makeText(context, "Impossible de telecharger les nouvelles questions", Toast.LENGTH_LONG).show();


        // Update the score on the main menu
        MainActivity.mainActivity.updateScore();

        // Relaunch the main activity
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Get the question from the server associated with the current type of question
     * And return them in this object
     */
    void getParseQuestionTypeOnline(int limit, int amountQuestionToSkip) {


        // Request online the current question
        ParseQuery<ParseObject> query = ParseQuery.getQuery("QuestionWorking");

        // We need to use the order as an integrity test
        // If the field is not here, it means that the is corrupted and
        // won't be fetched
        query.whereExists("Order");
        // A fixed order makes skip and limit page the same questions each time. Objects without
        // Order are excluded by the line above.
        query.orderByAscending("Order");

        query.whereContainedIn("type", listTypeQuestion);
        query.setLimit(limit);
        // The skip comes from the level reached, passed in by doInBackground.
        query.setSkip(amountQuestionToSkip);


        // Retrieve the object list
        List<ParseObject> questionList = null;
        try {
            questionList = query.find();
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Convert the parse question to application question
        if (questionList != null) {
            System.out.println("Question - Retrieved " + questionList.size());

            // Now we make some loop on the question to save them for later use
            for (ParseObject question : questionList) {
                // Stops converting once the task is cancelled. Questions already converted stay in
                // currentList and listParseObjectRetrieved.
                if (isCancelled()) {
                    return;
                }
                // Now we split them in a separate question

                String xml = (String) question.get("xml");
                String typeQuestion = (String) question.get("type");



                // The parser is chosen per object from its own type field.
                ParserQuestion parser = ParserFactory.getInstance().getParserQuestion(typeQuestion);
                Question questionFromXML = parser.parse(xml);


                // Store the question and keep the parse object to pin it later
                currentList.add(questionFromXML);
                listParseObjectRetrieved.add(question);
            }
        }
    }

    /**
     * Get the question from the local data with the given question type
     * And return them in this object
     */
    ArrayList<Question> getParseQuestionsFromLocal(ArrayList<String> type, int limit) {
        // Request the current question from the local datastore
        ParseQuery<ParseObject> query = ParseQuery.getQuery("QuestionWorking");


        // We need to use the order as an integrity test
        // If the field is not here, it means that the is corrupted and
        // won't be fetched
        query.whereExists("Order");
        query.orderByAscending("Order");

        query.whereContainedIn("type", listTypeQuestion);
        query.setLimit(limit);
        // No skip is applied locally, so this always returns the first pinned questions in Order,
        // up to limit.
        query.fromLocalDatastore();



        // Retrieve the object list
        List<ParseObject> questionList = null;
        ArrayList<Question> localQuestionList = new ArrayList<>();
        try {
            questionList = query.find();
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Convert the parse question to application question
        if (questionList != null) {
            System.out.println("Question - Retrieved from LOCAL : " + questionList.size());

            for (ParseObject question : questionList) {
                if (isCancelled()) {
                    return localQuestionList;
                }
                // Now we split them in a separate question

                String xml = (String) question.get("xml");
                String typeQuestion = (String) question.get("type");

                ParserQuestion parser = ParserFactory.getInstance().getParserQuestion(typeQuestion);
                Question questionFromXML = parser.parse(xml);


                // Store the converted question
                localQuestionList.add(questionFromXML);
            }

            return localQuestionList;
        }

        return localQuestionList;
    }


    /**
     * Pins under the label QuestionWorking in one background call, so getParseQuestionsFromLocal
     * can find them later. The callback only logs.
     */
    private void pinQuestionsLocal() {
        // They must be pinned as groups as a group is handled by a single call
        ParseObject.pinAllInBackground("QuestionWorking", listParseObjectRetrieved,
                new SaveCallback() {
                    public void done(ParseException e) {

                        System.out.println("Save finished");
                    }
                });
    }

    void unPinAllQuestions() {
        ParseObject.unpinAllInBackground("QuestionWorking");
    }


    /**
     * Only sets the flag. doInBackground keeps running, and the flag stops the exercise activity
     * from being launched afterwards.
     */
    public void cancelLoad() {
        isCanceled = true;

    }
}
