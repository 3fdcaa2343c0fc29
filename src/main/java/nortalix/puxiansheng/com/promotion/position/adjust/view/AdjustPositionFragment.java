/*
 * Collects one staff position change and submits it through the presenter. On the first resume
 * after the view is built, it requests the branch list and the position list. Choosing a branch
 * requests that branch's employee list. The user then picks an employee, a new position, an
 * effective date and a remark, and submit sends these as a string map. Results return through the
 * view callbacks. A result code of 0 closes the activity when the loading dialog finishes, and
 * code 2 broadcasts an app exit.
 */
package nortalix.puxiansheng.com.promotion.position.adjust.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.promotion.PromotionContract;
import nortalix.puxiansheng.com.promotion.position.adjust.AdjustPositionPresenter;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog;

public class AdjustPositionFragment extends BaseFragment implements PromotionContract.IAdjustPositionView<AdjustPositionPresenter> {


    /**
     * Filled only by onGetDepartmentsSuccess, which appends; an empty list is read as still
     * loading.
     */
    private List<Menu> departments;
    /**
     * The department, employee and position fields hold clones of the entries picked in the bottom
     * menus; submit requires employee and position.
     */
    private Menu department;
    private Menu employee;
    private Menu position;
    private AdjustPositionPresenter presenter;
    private List<Menu> positions;
    private String effectiveDate;
    private LoadingDialog loadingDialog;
    /**
     * Set from the submit result code and read by the loading dialog's onFinish to decide whether
     * to close the activity.
     */
    boolean isSubmit = false;
    private List<Menu> employees;
    /**
     * Set at the end of onViewCreated and cleared in onResume, so the lists are requested once per
     * view creation rather than on every resume.
     */
    private boolean isFirstLoad = false;

    public static AdjustPositionFragment newInstance() {
        return new AdjustPositionFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        departments = new ArrayList<>();
        employees = new ArrayList<>();
        positions = new ArrayList<>();
        // Calls to presenter go only through the presenter field, so the helpers and submit do
        // nothing until setPresenter stores one.
        getLifecycle().addObserver(new AdjustPositionPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.adjust_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView departmentText = view.findViewById(R.id.departmentText);
        TextView agentNameText = view.findViewById(R.id.agentNameText);
        TextView currentPositionText = view.findViewById(R.id.currentPositionText);
        view.findViewById(R.id.department).setOnClickListener(view1 -> {
            // The list is created in onCreate, so an empty list means the branch data has not
            // arrived yet.
            if (departments == null || departments.size() == 0) {
                Toaster.show("正在获取分公司列表.");
            } else {
                // Each entry is passed through clone before the dialog gets it; the employee
                // picker below passes its list as is.
                ArrayList<Menu> menus = new ArrayList<>();
                for (Menu menu : departments) {
                    menus.add((Menu) menu.clone());
                }
                SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(menus);
                dialog.setOnMenuClickListener(menu -> {
                    this.department = (Menu) menu.clone();
                    departmentText.setText(menu.getText());
                    //获取员工列表
                    employees.clear();
                    // The old employee list and name are cleared, so the employee picker reports
                    // nothing to choose until the new branch's list arrives.
                    agentNameText.setText("");
                    getEmployees(department);
                });
                dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
            }
        });
        //选择人员
        view.findViewById(R.id.agentName).setOnClickListener(view1 -> {
            if (employees == null || employees.size() == 0) {
                Toaster.show("请先选择部门.");
            } else {
                // The cast holds because employees is created as an ArrayList in onCreate and is
                // only cleared and refilled afterwards.
                SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance((ArrayList<Menu>) employees);
                dialog.setOnMenuClickListener(menu -> {
                    employee = (Menu) menu.clone();
                    agentNameText.setText(menu.getText());
                    // The chosen employee's icon field supplies the text shown as the current
                    // position.
                    currentPositionText.setText(menu.getIcon());
                });
                dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
            }
        });
        TextView adjustedPositionText = view.findViewById(R.id.adjustedPositionText);
        //调整职位成
        view.findViewById(R.id.adjustedPosition).setOnClickListener(view12 -> {
            if (positions == null || positions.size() == 0) {
                Toaster.show("正在获取职位列表.");
            } else {
                ArrayList<Menu> menus1 = new ArrayList<>();
                for (Menu cc : positions) {
                    menus1.add((Menu) cc.clone());
                }
                SimpleBottomMenuDialog dialog = SimpleBottomMenuDialog.newInstance(menus1);
                dialog.setOnMenuClickListener(menu -> {
                    position = (Menu) menu.clone();
                    adjustedPositionText.setText(menu.getText());
                });
                dialog.show(getChildFragmentManager(), SimpleBottomMenuDialog.class.getSimpleName());
            }
        });
        //生效日期
        TextView effectiveDateText = view.findViewById(R.id.effectiveDateText);
        view.findViewById(R.id.effectiveDate).setOnClickListener(view13 -> {
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(0);
            datePickerDialog.setOnDateSelectedListener((year, month, dayOfMonth, currentDate) -> {
                // The parts are joined as given, with no zero padding, so single-digit months and
                // days stay one digit wide.
                effectiveDate = String.format("%s-%s-%s", year, month, dayOfMonth);
                effectiveDateText.setText(effectiveDate);
            });
            datePickerDialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
        });
        EditText comments = view.findViewById(R.id.inputComments);
        //提交
        view.<TextView>findViewById(R.id.submit).setOnClickListener(view15 -> {
            // Checks run in order: employee, position, date, then remark. The first missing value
            // shows a toast and stops, so the map is sent only with all four keys.
            Map<String, String> params = new HashMap<>();
            if (employee == null) {
                Toaster.show("请先选择需要调整级别的人员.");
                return;
            }
            params.put("staff_number", employee.getFormattedValue());
            if (position == null) {
                Toaster.show("请先选择需要调整的职位.");
                return;
            }
            params.put("level_id_new", position.getFormattedValue());
            if (TextUtils.isEmpty(effectiveDate)) {
                Toaster.show("生效日期不能为空.");
                return;
            }
            params.put("start_time", effectiveDate);
            if (TextUtils.isEmpty(comments.getText().toString())) {
                Toaster.show("备注不能为空.");
                return;
            }
            params.put("remark", comments.getText().toString());
            if (presenter != null) {
                presenter.submit(params);
            }
            // The loading dialog is shown even when no presenter is set; onSubmitResult finishes
            // it and clears the reference.
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView textView) {
                    textView.setText("正在调整级别.");
                }

                @Override
                public void onFinish() {
                    if (isSubmit) {
                        activity.finish();
                    }
                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        });
        isFirstLoad = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs again after the fragment comes back from the background; the flag keeps
        // the branch and position requests from repeating then.
        if (isFirstLoad) {
            getDepartments();
            getPosition();
            isFirstLoad = false;
        }
    }

    private void getPosition() {
        if (presenter != null) {
            presenter.getPositions();
        }
    }

    private void getDepartments() {
        if (presenter != null) {
            presenter.getDepartments();
        }
    }

    private void getEmployees(Menu department) {
        if (presenter != null) {
            Map<String, String> params = new HashMap<>();
            // The branch entry's value is sent as org_id.
            params.put("org_id", String.valueOf(department.getValue()));
            presenter.getEmployees(params);
        }
    }

    @Override
    public void setPresenter(AdjustPositionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        return isAdded();
    }

    @Override
    public void onSubmitResult(int code, String msg) {
        Toaster.show(msg);
        // Only code 0 counts as success; the loading dialog's onFinish reads this flag.
        isSubmit = code == 0;
        // When a loading dialog is open it is finished, and code 2 then does not broadcast an
        // exit. For example, code 2 with the dialog open shows the toast, sets isSubmit to false
        // and finishes the dialog. The exit broadcast happens only when no dialog is held.
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        } else {
            if (code == 2) {
                ActivityManager.sendBroadCastExitApp();
            }
        }
    }

    @Override
    public void onGetPositionsSuccess(List<Menu> positions) {
        // Each success appends to the existing list rather than replacing it.
        this.positions.addAll(positions);
    }

    @Override
    public void onGetPositionsFailure(int code, String msg) {
        Toaster.show(msg);
        // Code 2 triggers the app-wide exit broadcast; any other failure only shows the message.
        if (code == 2) {
            ActivityManager.sendBroadCastExitApp();
        }
    }

    @Override
    public void onGetDepartmentsSuccess(List<Menu> departments) {
        this.departments.addAll(departments);
    }

    @Override
    public void onGetDepartmentsFailure(int code, String msg) {
        Toaster.show(msg);
        if (code == 2) {
            ActivityManager.sendBroadCastExitApp();
        }
    }

    @Override
    public void onGetEmployeesSuccess(List<Menu> employees) {
        // Unlike the branch and position lists, the employee list is replaced, so it always
        // matches the latest requested branch.
        this.employees.clear();
        this.employees.addAll(employees);
    }

    @Override
    public void onGetEmployeesFailure(int code, String msg) {
        Toaster.show(msg);
        if (code == 2) {
            ActivityManager.sendBroadCastExitApp();
        }
    }
}
