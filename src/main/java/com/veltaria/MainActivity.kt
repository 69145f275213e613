/*
 * Hosts the app's home screen: a five-page ViewPager tied to a TabLayout, a toolbar, a floating
 * button, two hidden spinners, a local workout database and a Play Billing client. onCreate builds
 * the views, pager, database and billing connection, and onResume re-queries purchases, reloads
 * the weight unit and may jump back to the first page. Static companion fields hold state that
 * lives outside any one instance, such as the screen width, the unit label and the last
 * file-select target. selectFile and signIn store that target and start pickers. onActivityResult
 * then copies a chosen file and either restores the database, imports a JSON routine row by row,
 * or hands the file to ImportTask. After that it refreshes the attached fragments through
 * updateFragments, and any error it does not catch itself goes to sendCrashReport.
 */
package com.veltaria

import actions.ActionRunnable
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.drive.DriveContents
import com.google.android.gms.drive.DriveFile
import com.google.android.gms.drive.DriveId
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import util.AppLog
import util.AppPrefs
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.util.Scanner

    /**
     * Also serves as the PurchasesUpdatedListener for its own BillingClient, so purchase updates
     * come back into this instance.
     */
    class MainActivity : BaseDriveActivity(), PurchasesUpdatedListener {

    companion object {
        @JvmField
        var screenWidthPixels = 0
        @JvmField
        var useDefaultToolbar = false
        @JvmField
        var weightUnits = "kg"
        @JvmField
        var resetToHomeTab = false
        @JvmField
        var fileSelectTarget = 0

        // Returns null for an empty stream; a read error is passed on to the caller
        @JvmStatic
        fun readBytes(stream: FileInputStream): ByteArray? {
            // Declared outside the try so the finally block can close it. Closing the
            // BufferedInputStream also closes the FileInputStream it wraps.
            var bufferedStream: BufferedInputStream? = null
            var bytes: ByteArray? = null
            var buffer: ByteArray? = null
            try {
                // Collects the whole stream in memory, so the peak memory use grows with the file
                // size.
                val outputStream = ByteArrayOutputStream()
                bufferedStream = BufferedInputStream(stream)
                // Reads in 4096-byte chunks. For a 10000-byte file the reads return 4096, 4096 and
                // 1808, then -1 ends the loop.
                buffer = ByteArray(4096)
                while (true) {
                    val read = bufferedStream.read(buffer)
                    if (read < 0) {
                        break
                    }
                    // Only the count actually read is copied, so a short last chunk adds no stale
                    // bytes from the previous pass.
                    outputStream.write(buffer, 0, read)
                }
                if (outputStream.size() > 0) {
                    bytes = outputStream.toByteArray()
                }
            } catch (e: Exception) {
                AppLog.info("MainActivityLog", e.message)
                // The exception is logged and rethrown, so the caller still sees the failure. The
                // finally block runs before it leaves.
                throw e
            } finally {
                // A failure while closing is only logged, so it cannot replace a result that was
                // already read or an exception already in flight.
                try {
                    bufferedStream?.close()
                } catch (e: Exception) {
                    AppLog.info("MainActivityLog", e.message)
                }
            }
            return bytes
        }
    }

    /**
     * Built in onCreate and null before that. queryPurchases checks for null, but
     * onPurchasesUpdated dereferences it with !!.
     */
    var billingClient: BillingClient? = null
    /**
     * Taken by position as item 0 of the inflated main menu, and hidden as soon as it is created.
     */
    @JvmField var proMenuItem: MenuItem? = null
    /**
     * Item 1 of the inflated main menu, also hidden at creation.
     */
    var restoreMenuItem: MenuItem? = null
    /**
     * Holds the five pages in tab order. The tab icons in onCreate are matched to them by index.
     */
    @JvmField var pagerAdapter: WorkoutPagerAdapter? = null
    /**
     * Instance created in onCreate. The file-restore path closes it before it swaps in the new
     * file.
     */
    @JvmField var database: WorkoutDatabase? = null
    @JvmField var mainActionBar: ActionBar? = null
    @JvmField var firstSpinner: Spinner? = null
    @JvmField var secondSpinner: Spinner? = null
    @JvmField var progressBar: ProgressBar? = null
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    @JvmField var bottomNavigation: BottomNavigationView? = null
    /**
     * The last text given to shareWorkout, written unchanged into the shared temp file.
     */
    @JvmField var exportData: String? = null
    /**
     * An empty string selects the CSV export. Any other value becomes the file-name prefix of a
     * .workout file.
     */
    @JvmField var exportWorkoutName: String? = null
    @JvmField var pendingMenuItem: MenuItem? = null
    @JvmField val defaultPadding = 16
    @JvmField val defaultTimeout = 60

    /**
     * Responses other than 0, or a null list, are only logged. Nothing is unlocked in that case.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases : List<Purchase>?) {
        AppLog.info("MainActivityLog", "onPurchasesUpdated " + billingResult.responseCode)
        // response code 0: OK
        if(billingResult.responseCode == 0 && purchases != null){
            // Every purchase in the list is checked, so one update can carry several purchases to
            // process.
            for(purchase in purchases){
                AppLog.info("MainActivityLog","Handle purchase here")
                //handle purchase
                // purchase state 1: purchased
                if(purchase.purchaseState == 1){
                    for(productID in purchase.products){
                        // Only these four product ids lead to an acknowledge and the
                        // ActionRunnable. Any other product in the purchase is skipped.
                        if(productID == "premium" || productID == "monthly" || productID == "yearly" || productID == "newlifetime"){
                            // The acknowledge call is made only when isAcknowledged is false. A
                            // null token throws out of this callback.
                            if(!purchase.isAcknowledged){
                                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .build()
                                // The listener is empty, so the result of the acknowledge call is
                                // not looked at.
                                billingClient!!.acknowledgePurchase(acknowledgePurchaseParams) { }
                            }

                            AppLog.info("MainActivityLog","Handle purchase here")
                            // runOnUiThread runs the runnable at once when already on the UI
                            // thread and queues it otherwise. It runs once for each matching
                            // product id.
                            runOnUiThread(ActionRunnable(this,13))
                        }
                    }
                }

            }
        }
    }

    /**
     * The navigation bar gets the dark colour only when theme_dark is true, and the preference
     * defaults to true. Any exception is swallowed so that onCreate carries on.
     */
    override fun applyNavigationBarColor() {
        try {
            if(AppPrefs.get(this).getBoolean("theme_dark",true))
            {
                window.setNavigationBarColor(getResources().getColor(R.color.defaultBackgroundColorDarkNavBar));
            }
        }
        catch (e: Exception) {
        }
    }

    /**
     * Starts two async queries, one for one-time ("inapp") products and one for subscriptions
     * ("subs"). Their results go to ClickListener instances tagged 1 and 2, and the two may finish
     * in either order. It runs on every onResume. The first call can come before the
     * startConnection callback from onCreate.
     */
    fun queryPurchases() {
        if (billingClient != null) {
            // Querying In-App
            val inAppParams = QueryPurchasesParams.newBuilder()
            inAppParams.setProductType("inapp")
            billingClient!!.queryPurchasesAsync(
                inAppParams.build(),
                ClickListener(this,1)
            )
            // Also query Subscriptions
            val subsParams = QueryPurchasesParams.newBuilder()
            subsParams.setProductType("subs")
            billingClient!!.queryPurchasesAsync(
                subsParams.build(),
                ClickListener(this,2)
            )
        }
    }

    /**
     * Writes exportData to a temp file in externalCacheDir, turns the file into a content URI
     * through the FileProvider authority, and opens a share chooser. Any exception in either
     * branch, including a null workoutName reaching the !!, is only logged.
     */
    fun shareWorkout(data: String?, workoutName: String?) {
        exportData = data
        exportWorkoutName = workoutName
        // Only the exact empty string takes the CSV branch. A null name goes to the else branch.
        if (workoutName == "") {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/csv"
            try {
                // createTempFile adds random digits between prefix and suffix, for example
                // History123456.csv, so repeated exports do not overwrite each other.
                val staticLocation = File.createTempFile("History",".csv",externalCacheDir)
                AppLog.info("MainActivityLog", "Here 1")
                // The temp file already exists at this point, so this call returns false and
                // changes nothing.
                staticLocation.createNewFile()
                AppLog.info("MainActivityLog", "Here 2")
                val fileWriter = FileWriter(staticLocation)
                AppLog.info("MainActivityLog", "Here 3")
                val bufferedWriter = fileWriter
                bufferedWriter.append(exportData)
                AppLog.info("MainActivityLog", "Here 4")
                bufferedWriter.flush()
                AppLog.info("MainActivityLog", "Here 5")
                bufferedWriter.close()
                AppLog.info("MainActivityLog", "Here 6")
                // The authority string has to match a provider declared for the app. Otherwise
                // getUriForFile throws, and the catch only logs it.
                val uri = FileProvider.getUriForFile(this, "com.veltaria.fileprovider", staticLocation)
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(sendIntent, "Save"))
            } catch (e: Exception) {
                AppLog.log("sharCSV", e.toString() + e.localizedMessage)
            }
        } else {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "application/octet-stream"
            try {
                val staticLocation =
                    File.createTempFile(exportWorkoutName!!.replace('/', '-'),".workout",externalCacheDir)
                AppLog.info("MainActivityLog", "Here 1")
                staticLocation.createNewFile()
                AppLog.info("MainActivityLog", "Here 2")
                val fileWriter = FileWriter(staticLocation)
                AppLog.info("MainActivityLog", "Here 3")
                val bufferedWriter = fileWriter
                bufferedWriter.append(exportData)
                AppLog.info("MainActivityLog", "Here 4")
                bufferedWriter.flush()
                AppLog.info("MainActivityLog", "Here 5")
                bufferedWriter.close()
                AppLog.info("MainActivityLog", "Here 6")
                val uri = FileProvider.getUriForFile(this, "com.veltaria.fileprovider", staticLocation)
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(sendIntent, "Save"))
            } catch (e: Exception) {
                AppLog.log("shareWorkoutFile", e.toString() + e.localizedMessage)
            }
        }
    }

    /**
     * Targets below 2 start the picker with request 313, which restores the database. Targets of 2
     * or more use request 314, which imports a routine. For example, selectFile(0) and
     * selectFile(1) both lead to 313, and selectFile(2) leads to 314.
     */
    fun selectFile(selectTarget: Int) {
        val mimeApk = "application/octet-stream"
        AppLog.log("selectFile", "Inside" + selectTarget)
        fileSelectTarget = selectTarget
        if (selectTarget < 2) {
            val mimeZip = "application/x-sqlite3"
            val mimeZIP2 = "application/vnd.sqlite3"
            val mimeTypes = arrayOf(mimeApk, mimeZip, mimeZIP2)
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            AppLog.log("selectFile", "Inside 2 $selectTarget")
            // The wildcard type combined with EXTRA_MIME_TYPES lets pickers narrow the list to the
            // listed types. Some pickers ignore that extra.
            intent.type = "*/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.putExtra("return-data", true)
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            startActivityForResult(Intent.createChooser(intent, "Select File"), 313)
        } else {
            val mimeZip = "application/x-sqlite3"
            // This branch accepts only two types and leaves out application/vnd.sqlite3.
            val mimeTypes = arrayOf(mimeApk, mimeZip)
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            AppLog.log("selectFile", "Inside 4 $selectTarget")
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES,
                mimeTypes
            )
            intent.putExtra("return-data", true)
            startActivityForResult(
                Intent.createChooser(intent, "Select File"),
                314
            )
        }
    }



    // Sign-in answers under request 0; BaseDriveActivity then runs the Drive step fileSelectTarget names.
    fun signIn(selectTarget: Int) {
        fileSelectTarget = selectTarget
        startActivityForResult(GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN).signInIntent, 0)
    }

    /**
     * The whole dispatch runs inside one try, so any exception it does not catch itself ends up in
     * sendCrashReport. Every path calls super exactly once: either the early-return branches call
     * it before returning, or the last line does.
     */
    override fun onActivityResult(request: Int, response: Int, data: Intent?) {
        try {
            AppLog.info("MainActivityLog", "onActivityResult $request $response $data")
            if (request == 313) {
                // A cancelled picker or a missing Intent shows the load-error toast and stops
                // before the database is touched.
                if (response != RESULT_OK||data==null) {
                    Toast.makeText(applicationContext, getString(R.string.file_load_error), Toast.LENGTH_SHORT).show()
                    super.onActivityResult(request, response, data)
                    return
                }

                    // Closed before the restore so the database file can be replaced.
                    database!!.close()
                // The restore writes to this database file of the app, whatever name the picked
                // file has.
                val dbPath = applicationContext.getDatabasePath("MyApp.db")
                    val selectedFile = data.data //The uri with the location of the file
                try {
                    // An empty suffix gives a temp file with no extension, created in the default
                    // temp directory.
                    val staticLocation = File.createTempFile("sqlite","")
                    // use closes both streams even if the copy throws. The !! calls throw if the
                    // Uri is null or the resolver returns no stream, and the catch below handles
                    // that.
                    contentResolver.openInputStream(selectedFile!!)!!.use { `is` ->
                        FileOutputStream(staticLocation).use { fos ->
                        var read = 0
                        // 1024 bytes using byte array
                        val bytes = ByteArray(1024)
                        // Copies 1024 bytes at a time and stops as soon as read returns 0 or -1.
                        while (`is`.read(bytes, 0, bytes.size).also { read = it } > 0) {
                            fos.write(bytes, 0, read)
                        }
                        }
                    }
                        AppLog.info("MainActivityLog", "onActivityResult $staticLocation")
                        // Restores through the shared instance returned by getInstance, not
                        // through the database field created in onCreate.
                        WorkoutDatabase.getInstance(
                                applicationContext
                            ).restoreDatabase(
                            staticLocation,
                            dbPath
                        )
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.file_load_success),
                            Toast.LENGTH_SHORT
                        ).show()
                        // The static flag is set before updateFragments, so HistoryFragment
                        // instances see it even if they are not attached now.
                        HistoryFragment.needsRefresh = true
                        updateFragments()

                } catch (q: Exception) {
                    // The nested try sends even a failure of the error toast to sendCrashReport.
                    try {
                        AppLog.log("MainActivityLog",q.message);
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.file_load_error),
                            Toast.LENGTH_SHORT
                        ).show()
                    }catch (e1:Exception){
                        sendCrashReport(e1)
                    }
                }


            } else if (request == 314) {
                if (response != RESULT_OK || data == null) {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.file_load_error),
                        Toast.LENGTH_SHORT
                    ).show()
                    super.onActivityResult(request, response, data)
                    return
                }
                val selectedFile = data.data //The uri with the location of the file
                try {
                    val `is` = contentResolver.openInputStream(selectedFile!!)!!
                        // The \A delimiter makes the whole stream a single token. An empty file
                        // gives "", which Gson turns into null, and the next use of bb throws into
                        // the catch.
                        var s = Scanner(`is`).useDelimiter("\\A")
                        val result = if (s.hasNext()) s.next() else ""
                        `is`.close()
                        val gson = Gson()
                        // Gson fills RoutineData from the JSON fields. Fields missing from the
                        // JSON are left unset by Gson.
                        val bb = gson.fromJson(result, RoutineData::class.java)
                        // The day count passed is the size of bb.daysList, and the workout row is
                        // inserted before any of its sets, because each set needs workoutId.
                        val workoutId =
                            database!!.insertRoutineWithNoOfDays(
                                bb.routineName,
                                bb.shortName,
                                bb.explanation,
                                bb.category,
                                bb.routineType,
                                bb.daysList.size,
                                bb.themeColor,
                                bb.realDays,
                                bb.noOfDays
                            )
                        // 1-based day number. It is stored on each row and also indexes dayNames
                        // as daynum - 1, so dayNames needs at least as many entries as daysList.
                        var daynum = 1
                        for (day in bb.daysList) {
                            // 1-based position of the exercise within its day. It restarts at 1
                            // for each day.
                            var exnum = 1
                            for (ex in day) {
                                // Looks up the local exercise that has the id taken from the file.
                                val exercise = database!!.getExercise(ex.exerciseId)
                                // The file's exercise id counts only if the local exercise with
                                // that id has the same name. Otherwise a new exercise is inserted and
                                // ex.exerciseId is switched to its id, so the sets below always point at a
                                // local exercise row.
                                if (ex.name == exercise.name) ex.exerciseId = exercise.exerciseId else ex.exerciseId =
                                    database!!.insertExercise(
                                        ex.type,
                                        ex.target,
                                        ex.name,
                                        ex.explanation,
                                        ex.video
                                    )
                                AppLog.info(
                                    "DoneClicked",
                                    "Exercise type:" + ex.exerciseType + " " + ex
                                )
                                // ex.repsList, ex.percentageList and ex.repTypeList are all indexed by j, so a file must give
                                // the latter two at least as many entries as ex.repsList. Set numbers
                                // written are j + 1, so they start at 1.
                                for (j in 0 until ex.repsList!!.size) {
                                    // Adds one row per set. For example, repsList [5, 5, 3] on day
                                    // 2, exercise 1 gives three rows with set numbers 1, 2 and 3.
                                    database!!.insertProgramExercise(
                                        workoutId,
                                        ex.exerciseId,
                                        ex.currentWeightKg,
                                        ex.currentWeightLb,
                                        ex.repsList.get(j).toInt(),
                                        j + 1,
                                        exnum,
                                        ex.failuresAllowed,
                                        ex.incrementKg,
                                        ex.incrementLb,
                                        ex.restTime1,
                                        ex.restTime2,
                                        ex.restTime3,
                                        daynum,
                                        ex.percentageList[j].toDouble(),
                                        ex.repTypeList.get(j).toInt(),
                                        ex.incrementType,
                                        ex.doubleIncrement,
                                        ex.exerciseType,
                                        ex.deloadPercentage,
                                        bb.dayNames[daynum - 1],
                                        ex.dependentExerciseId,
                                        ex.increment
                                    )
                                }
                                exnum++
                            }
                            daynum++
                        }
                        // Shown only when every day, exercise and set was inserted without
                        // throwing.
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.file_load_success),
                            Toast.LENGTH_SHORT
                        ).show()
                        AppLog.log("MainActivityLog", "Successvfully LOADED WWWWWQWEQWEQWDLJQWKLFHKQWLDHFKQDHFKWQBDKSFBSQDKLFBKSDFB")
                } catch (q: Exception) {
                    try {
                        AppLog.log("MainActivityLog", q.message)
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.file_load_error),
                            Toast.LENGTH_SHORT
                        ).show()
                    }catch (e1:Exception){
                        sendCrashReport(e1)
                    }
                }
            } else if (request == 456) {
                // Only NextWorkoutFragment instances are refreshed here, unlike updateFragments,
                // which also touches the history and calendar pages.
                val fragmentManager = supportFragmentManager
                val fragments = fragmentManager.fragments
                if (fragments != null) {
                    for (fragment in fragments) {
                        if (fragment is NextWorkoutFragment) {
                            AppLog.info("MainActivityLog", "fragment instanceof HomeFragment")
                            fragment.refreshNextWorkouts()
                        }
                    }
                }
            } else if (request == 212) {
                Log.d("MainActivityLog", "REQUEST_CODE_OPEN_ITEM2 $response")
                if (response == RESULT_OK) {
                    // Reads the DriveId from the result extra. A null Intent or a null id throws
                    // into the outer catch.
                    val driveId = data!!.getParcelableExtra<DriveId>(
                        "response_drive_id") as DriveId?
                    val file = driveId!!.asDriveFile()
                    AppLog.info("MainActivityLog", "INSIDE retrieveContents")
                    // Opens the file read-only. DriveCallbacks tagged 3 receives the contents and
                    // DriveCallbacks tagged 4 receives failures.
                    driveResourceClient.openFile(file, DriveFile.MODE_READ_ONLY)
                        .continueWithTask(DriveCallbacks(this,3) as Continuation<DriveContents, Task<Void>>)
                        .addOnFailureListener(DriveCallbacks(this,4))
                    // pendingTask is completed with the id as soon as the open is started, before
                    // the open itself finishes.
                    pendingTask.setResult(driveId)
                } else pendingTask.setException(RuntimeException("Unable to open file"))
            } else if (request == 2) {
                if (response == RESULT_OK) {
                    Log.i("MainActivityLog", "File successfully saved. ")
                }
            } else if (request == 923) {
                if (response != RESULT_OK) {
                    AppLog.log("MainActivityLog", "Unable to create file")
                } else {
                    val driveId = data!!.getParcelableExtra<DriveId>(
                        "response_drive_id"
                    )
                    // Only a successful result shows the saved_to_drive toast. Other results are
                    // logged.
                    Toast.makeText(applicationContext, getString(R.string.saved_to_drive), Toast.LENGTH_SHORT).show()
                }
            } else if (request == 7861) {
                if (response == RESULT_OK) {
                    updateFragments()
                }
            }else if (request == 315) {
                // Request 315 is not started by selectFile in this class. It copies the picked
                // file the same way the 313 path does.
                if (response != RESULT_OK||data==null) {
                    Toast.makeText(applicationContext, getString(R.string.file_load_error), Toast.LENGTH_SHORT).show()
                }else{
                    val selectedFile = data.data //The uri with the location of the file
                    try {
                        val staticLocation = File.createTempFile("sqlite","")
                        contentResolver.openInputStream(selectedFile!!)!!.use { `is` ->
                        FileOutputStream(staticLocation).use { fos ->
                        var read = 0
                        // 1024 bytes using byte array
                        val bytes = ByteArray(1024)
                        while (`is`.read(bytes, 0, bytes.size).also { read = it } > 0) {
                            fos.write(bytes, 0, read)
                        }
                        }
                        }
                        AppLog.info("MainActivityLog", "onActivityResult $staticLocation")
                        // The import runs in ImportTask. The success toast below appears as soon
                        // as the task is started, before the import has finished.
                        val importThread = ImportTask(
                            this,1
                        )
                        importThread.execute(staticLocation)
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.file_load_success),
                            Toast.LENGTH_SHORT
                        ).show()
                        AppLog.log("MainActivityLog", "Successvfully LOADED WWWWWQWEQWEQWDLJQWKLFHKQWLDHFKQDHFKWQBDKSFBSQDKLFBKSDFB")
                    } catch (q: Exception) {
                        try {
                            AppLog.log("MainActivityLog", q.message)
                            Toast.makeText(
                                applicationContext,
                                getString(R.string.file_load_error),
                                Toast.LENGTH_SHORT
                            ).show()
                        }catch (e1:Exception){
                            sendCrashReport(e1)
                        }
                    }
                }

            } else if (123 == request) {
                // Request 123 and request 7861 both refresh the fragments only when the result is
                // RESULT_OK.
                if (response == RESULT_OK) {
                    updateFragments()
                }
            }
        }catch (e:Exception){
            sendCrashReport(e)
        }
        super.onActivityResult(request, response, data)
        }

    /**
     * Back on any page other than the first scrolls to page 0. On page 0 it sends a HOME intent,
     * so the activity goes to the background instead of finishing.
     */
    override fun onBackPressed(){
        if(viewPager!!.currentItem != 0){
            viewPager!!.setCurrentItem(0, true)
        }else{
            val startMain = Intent()
            startMain.action = Intent.ACTION_MAIN
            startMain.addCategory(Intent.CATEGORY_HOME)
            startActivity(startMain)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate, which the splash-screen library requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // Draw behind the system bars; the navigation bar keeps the library's default scrims
        val statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
        enableEdgeToEdge(statusBarStyle)
        setContentView(R.layout.activity_main_home)


        applyNavigationBarColor()
        viewPager = findViewById(R.id.view_pager)
        progressBar = findViewById<View>(R.id.progress_bar) as ProgressBar
        bottomNavigation = findViewById(R.id.bottom_navigation)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        // setSupportActionBar has to run before supportActionBar is read on the next line.
        setSupportActionBar(toolbar)
        mainActionBar = supportActionBar
        mainActionBar!!.setTitle(getString(R.string.title_home))
        if(!useDefaultToolbar) {
            mainActionBar!!.setDisplayShowHomeEnabled(true)
            mainActionBar!!.setDisplayHomeAsUpEnabled(true)

        }


        tabLayout = findViewById(R.id.tab_layout)
        val fab = this.findViewById<View>(R.id.fab) as ExtendedFloatingActionButton
        // Uses the application context so the database object does not hold on to this activity.
        database = WorkoutDatabase(this.applicationContext)
        // The progress bar starts hidden on every creation.
        progressBar!!.visibility = View.GONE
        AppLog.info("saveWorkoutFile",exportData)

        // Page order is NextWorkoutFragment, HistoryFragment2, StatsFragment,
        // CalendarStatsFragment and SettingsFragment, for indexes 0 to 4.
        if (viewPager != null) {
            pagerAdapter = WorkoutPagerAdapter(supportFragmentManager, 0)

            pagerAdapter!!.fragments.add(NextWorkoutFragment())
            val title1 = getString(R.string.title_home)
            pagerAdapter!!.fragments.add(HistoryFragment2())
            val title2 = getString(R.string.title_home)
            pagerAdapter!!.fragments.add(StatsFragment())
            val title3 = getString(R.string.title_home)
            pagerAdapter!!.fragments.add(CalendarStatsFragment())
            val title4 = getString(R.string.title_home)
            pagerAdapter!!.fragments.add(SettingsFragment())
            val title5 = getString(R.string.title_home)
            viewPager!!.setAdapter(pagerAdapter)
            viewPager!!.addOnPageChangeListener(TabSelectionListener(this,1))
            // setupWithViewPager creates one tab per adapter page. The getTabAt(0..4)!! calls
            // below therefore depend on there being exactly these five fragments.
            tabLayout!!.setupWithViewPager(viewPager)
            tabLayout!!.addOnTabSelectedListener(
                TabSelectedListener(
                    this
                )
            )
            val tabIcons = intArrayOf(
                R.drawable.ic_outline_house_24px,
                R.drawable.ic_list_black_24dp,
                R.drawable.ic_insert_chart_black_24dp,
                R.drawable.ic_view_week_black_24dp,
                R.drawable.baseline_settings_24
            )
            tabLayout!!.getTabAt(0)!!.setIcon(tabIcons[0])
            tabLayout!!.getTabAt(1)!!.setIcon(tabIcons[1])
            tabLayout!!.getTabAt(2)!!.setIcon(tabIcons[2])
            tabLayout!!.getTabAt(3)!!.setIcon(tabIcons[3])
            tabLayout!!.getTabAt(4)!!.setIcon(tabIcons[4])
        }


        // Bottom-navigation selections are handled by ClickListener tagged 0.
        bottomNavigation?.setOnNavigationItemSelectedListener ( ClickListener(this,0));

        // Dereferenced with !! outside the null check above, so a layout without view_pager fails
        // here.
        viewPager!!.visibility = View.VISIBLE
        val displayMetrics = DisplayMetrics()
        val display = windowManager.defaultDisplay
        display.getMetrics(displayMetrics)
        // The width comes from the default display's metrics in pixels and is stored in the static
        // field.
        screenWidthPixels = displayMetrics.widthPixels
        val option = AppPrefs.get(this)
            .getInt("weightunits", 0)
        // Preference values 0 and -1 mean "kg", and any other value means "lb". For example, 1
        // gives "lb". onResume repeats this rule.
        weightUnits = if (option == -1 || option == 0) "kg" else "lb"
        // Pending purchases are enabled for one-time products.
        val pbl = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
        // This activity is passed as the purchase listener, so purchase updates arrive in
        // onPurchasesUpdated().
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases(pbl).build()

        //  Billing stuff

        billingClient!!.startConnection(ClickListener(this,3))

        // The preference show_on_home_tab controls whether the FAB is visible, and it defaults to
        // true.
        if (AppPrefs.get(applicationContext).getBoolean(
                "show_on_home_tab",
                true
            )
        ) {
            findViewById<View>(R.id.fab).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.fab).visibility = View.GONE
        }
        fab.setOnClickListener(ApplyRecordsClickListener(this,12))
        firstSpinner = findViewById<Spinner>(R.id.spinner)
        // Both spinners get their adapters here but stay hidden. Other code has to make them
        // visible.
        val adapter2 = ArrayAdapter.createFromResource(applicationContext,R.array.default_spinner,R.layout.simple_spinner_item)
        firstSpinner!!.setAdapter(adapter2)
        firstSpinner!!.visibility = View.GONE
        secondSpinner = findViewById<Spinner>(R.id.spinner2)
        val adapter = ArrayAdapter.createFromResource(applicationContext,R.array.default_spinner2,R.layout.simple_spinner_item)
        secondSpinner!!.setAdapter(adapter)
        secondSpinner!!.visibility = View.GONE
    }


        override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        // Items are taken by position, so their meaning depends on the item order in R.menu.main.
        proMenuItem = menu.getItem(0)
        restoreMenuItem = menu.getItem(1)
        proMenuItem?.setVisible(false)
        restoreMenuItem?.setVisible(false)
        return true
    }

        override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == R.id.action_change_home_workout) {
            // A value of 0 or more is shown as that number followed by " kg", whatever weightUnits
            // says.
            val homeWorkoutID = database!!.getLatestBodyWeight()
            var workoutName =  resources.getString(R.string.no_workouts)
            // A negative result from getLatestBodyWeight means there is nothing to show, and the
            // dialog gets the no_workouts text.
            if (homeWorkoutID >= 0) {
                workoutName = homeWorkoutID.toString() + " kg"
            }
            val fm = supportFragmentManager
            val editNameDialogFragment =
                EditTextDialogFragment()
            val bundle = Bundle()
            bundle.putString("text", workoutName)
            editNameDialogFragment.arguments = bundle
            // Passes the text through the fragment arguments under the key "text", and shows the
            // dialog with the tag "hello".
            editNameDialogFragment.show(fm, "hello")
            return true

        }else if(item.itemId == R.id.action_help){
            // Started with request 918. onActivityResult has no branch for 918, so only super
            // handles its result.
            startActivityForResult(Intent(
                this,
                HelpActivity::class.java
            ),918)
        } else if(item.itemId == android.R.id.home){
            // The home/up button, shown when useDefaultToolbar is false, opens UnlockProActivity.
            val intent = Intent(this, UnlockProActivity::class.java)
            startActivity(intent)
        }

        // Every branch except the first falls through to the default handling.
        return super.onOptionsItemSelected(item)
    }



        override fun onResume() {

            super.onResume()
            try {


                queryPurchases()

                AppLog.info("getCountSavedWorkout","onResume of Main")
                database!!.getSavedWorkoutCount()

                // Scrolls back to page 0 only while resetToHomeTab is true and another page is
                // showing.
                if (resetToHomeTab && viewPager!!.currentItem != 0) {
                    viewPager!!.setCurrentItem(0, true)
                }
                val option = AppPrefs.get(this)
                    .getInt("weightunits", 0)
                weightUnits = if (option == -1 || option == 0) "kg" else "lb"
                AppLog.info("MainActivityLog", "Inside onResume of main activity")
                AppLog.info("MainActivityLog", "ON RESUME MAIN " + HistoryFragment.needsRefresh)

                // The flag is cleared before recreate, so the recreated activity's onResume does
                // not recreate it again.
                if (SettingsActivity.themeChanged) {
                    SettingsActivity.themeChanged = false
                    this.recreate()
                }

            } catch (e: Exception) {
                sendCrashReport(e)
            }

        }

    /**
     * Walks only the fragments attached to supportFragmentManager now, so pages that have not been
     * built are not refreshed. HistoryFragment is not refreshed directly. It only has its static
     * needsRefresh flag set.
     */
    fun updateFragments() {
        try {
        AppLog.info("Whysoslow","updateFragments")
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments
        if (fragments != null) {
            for (fragment in fragments) {
                if (fragment is NextWorkoutFragment) {
                    AppLog.info("MainActivityLog", "fragment instanceof HomeFragment")
                    fragment.refreshNextWorkouts()
                } else if (fragment is HistoryFragment2) {
                    AppLog.info("MainActivityLog", "fragment instanceof HistoryFragment2")
                    fragment.restoreSelections()
                } else if (fragment is HistoryFragment) {
                    HistoryFragment.needsRefresh = true
                } else if (fragment is CalendarStatsFragment) {
                    AppLog.info("MainActivityLog", "fragment instanceof CalendarFragment")
                    fragment.refreshCalendar()
                }
            }
        }
        }catch (e:Exception){
            sendCrashReport(e)
        }
    }



    /**
     * Logs the message, shows a long toast, and opens an email chooser with the exception message
     * as the body.
     */
    fun sendCrashReport(e: Exception){
        AppLog.log("CustomExceptionHandler",e.message)
        Toast.makeText(this,"Oops. Something went wrong. Please email the developer the crash log", Toast.LENGTH_LONG).show()

        val emailIntent = Intent(Intent.ACTION_SEND)
        // setType on a later line clears the data set here. The type set last, message/rfc822, is
        // the one that stays.
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.type = "text/plain"
        val to = arrayOf("developer@mail.example")
        val CC = arrayOf("")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to)
        emailIntent.putExtra(Intent.EXTRA_CC, CC)
//Email subject
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Training Coach Feedback")
//Email body text
        emailIntent.putExtra(
            Intent.EXTRA_TEXT,
            e.message
        )
        emailIntent.type = "message/rfc822"
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail using..."))
        } catch (ex: ActivityNotFoundException) {
            AppLog.log("Exception",ex.message)
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT)
                .show()
        }
    }
    }
