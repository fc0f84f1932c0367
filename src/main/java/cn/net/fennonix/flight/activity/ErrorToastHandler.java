/*
 * Maps error codes to short toasts on the activity. Codes 81, 84, 85, 86 and 89 report
 * client-protocol, JSON-parse, malformed-URL, protocol and returned errors. Codes 87, 88, 810 and
 * 811 report a failed delete, query, add and update. Any other code is ignored.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ErrorToastHandler extends Handler
{
  ErrorToastHandler(FlightPayActivity paramFlightPayActivity)
  {
    super();
    this.activity = paramFlightPayActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 84:
      Toast.makeText(this.activity, "JSON解析异常", Toast.LENGTH_SHORT).show();
      return;
    case 86:
      Toast.makeText(this.activity, "协议异常", Toast.LENGTH_SHORT).show();
      return;
    case 85:
      Toast.makeText(this.activity, "畸形的URL异常", Toast.LENGTH_SHORT).show();
      return;
    case 81:
      Toast.makeText(this.activity, "客户机协议异常", Toast.LENGTH_SHORT).show();
      return;
    case 89:
      Toast.makeText(this.activity, "返回错误", Toast.LENGTH_SHORT).show();
      return;
    case 87:
      Toast.makeText(this.activity, "删除失败", Toast.LENGTH_SHORT).show();
      return;
    case 88:
      Toast.makeText(this.activity, "查询失败", Toast.LENGTH_SHORT).show();
      return;
    case 810:
      Toast.makeText(this.activity, "添加失败", Toast.LENGTH_SHORT).show();
      return;
    // Code 811 has no body of its own and falls out of the switch to the toast below; every other
    // case returns first, and default returns without a toast.
    case 811:
    }
    Toast.makeText(this.activity, "更新失败", Toast.LENGTH_SHORT).show();
  }

  final FlightPayActivity activity;
}
