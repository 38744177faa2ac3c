/*
 * Connects dynamically built splash ad views to ad data through four observer subjects (data,
 * click, effect, report), all held by one process-wide instance. Each bind*View method registers
 * an observer for a single view, keyed by the view's id. When a subject notifies it with an ad
 * holder, the observer calls the matching static bind method. That method reads the view's
 * descriptor string and sets text, images, visibility, click handlers, shake detection or report
 * data from the holder. setViewModel gives a view model the same subject instances, and release()
 * clears them and drops the instance so the next getInstance starts fresh.
 */
package com.mbridge.msdk.dycreator.binding;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbridge.msdk.dycreator.attribute.ViewBindHelper;
import com.mbridge.msdk.dycreator.baseview.MBApkInfoView;
import com.mbridge.msdk.dycreator.baseview.MBFeedBack;
import com.mbridge.msdk.dycreator.baseview.MBLogoTextView;
import com.mbridge.msdk.dycreator.baseview.MBSplashClickView;
import com.mbridge.msdk.dycreator.baseview.MBSplashShakeView;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;
import com.mbridge.msdk.dycreator.binding.response.SplashResData;
import com.mbridge.msdk.dycreator.bridge.MBSplashData;
import com.mbridge.msdk.dycreator.bus.EventBus;
import com.mbridge.msdk.dycreator.factory.SubjectFactory;
import com.mbridge.msdk.dycreator.model.ad.AdInfoHolder;
import com.mbridge.msdk.dycreator.subject.BaseSubject;
import com.mbridge.msdk.dycreator.subject.ClickObserver;
import com.mbridge.msdk.dycreator.subject.ClickSubject;
import com.mbridge.msdk.dycreator.subject.ConcreteObserver;
import com.mbridge.msdk.dycreator.subject.ConcreteSubject;
import com.mbridge.msdk.dycreator.subject.EffectObserver;
import com.mbridge.msdk.dycreator.subject.EffectSubject;
import com.mbridge.msdk.dycreator.subject.ReportObserver;
import com.mbridge.msdk.dycreator.subject.ReportSubject;
import com.mbridge.msdk.dycreator.listener.action.EAction;
import com.mbridge.msdk.dycreator.viewmodel.BaseViewModel;
import com.mbridge.msdk.dycreator.wrapper.DyOption;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.feedback2.FeedBackManager;
import com.mbridge.msdk.foundation.same.cache2.BitmapLoader;
import com.mbridge.msdk.foundation.tools.LogUtils;
import com.mbridge.msdk.foundation.tools.SdkUtils;
import com.mbridge.msdk.shake.ShakeListener;
import com.mbridge.msdk.shake.ShakeManager;

import ads.guard.strings.codec.impl.StringDecoder;
import ads.guard.strings.codec.impl.StringDecoder2;

/**
 * 绑定类
 */
public final class SplashBinder {
	/**
	 * volatile is required for the double-checked locking in getInstance, so other threads never
	 * see a half-built instance.
	 */
	private static volatile SplashBinder instance;
	private ConcreteSubject concreteSubject;
	private BaseViewModel viewModel;
	private ClickSubject clickSubject;
	private EffectSubject effectSubject;
	private ReportSubject reportSubject;
	/**
	 * One shake listener shared by all shake bindings. initShakeListener creates it lazily; it is
	 * unregistered when re-registered, after a shake fires and on release.
	 */
	private ShakeListener shakeListener;
	
	/**
	 * The subjects are created once per instance; only release(), by discarding the instance,
	 * causes new ones to be made.
	 */
	private SplashBinder() {
		concreteSubject = (ConcreteSubject) SubjectFactory.getInstance().create(SubjectFactory.SubjectType.CONCRETE);
		clickSubject = (ClickSubject) SubjectFactory.getInstance().create(SubjectFactory.SubjectType.CLICK);
		effectSubject = (EffectSubject) SubjectFactory.getInstance().create(SubjectFactory.SubjectType.EFFECT);
		reportSubject = (ReportSubject) SubjectFactory.getInstance().create(SubjectFactory.SubjectType.REPORT);
	}
	
	public static SplashBinder getInstance() {
		if(instance == null) {
			synchronized (SplashBinder.class) {
				if(instance == null) {
					instance = new SplashBinder();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Looks up the value named by the view's bind-data descriptor on obj and applies it to the
	 * view. It returns quietly on a null view, null data, an empty descriptor or a null value.
	 * Containers handle the click-button and shake views, while plain views get text or images.
	 */
	public static void bindData(SplashBinder splashBinder, InterBase interBase, Object obj) {
		if (interBase == null) {
			return;
		}
		if (obj == null) {
			return;
		}
		String dataGetValue = interBase.getBindDataDes();
		if (TextUtils.isEmpty(dataGetValue)) {
			return;
		}
		try {
			Object res = ViewBindHelper.invokeNoArgMethod(obj, dataGetValue);
			if(res != null) {
				if (interBase instanceof ViewGroup) {
					ViewGroup viewGroup = (ViewGroup) interBase;
					// The cast assumes obj is an AdInfoHolder; if it is not, the outer catch
					// swallows the ClassCastException.
					AdInfoHolder adInfoHolder = (AdInfoHolder) obj;
					if (viewGroup == null) {
						return;
					}
					// The click button shows only when effect data enables it and shake is off, so
					// with the same effect data at most one of the click and shake views becomes
					// visible. An empty resolved value leaves the view's visibility unchanged.
					if(viewGroup instanceof MBSplashClickView) {
						if(adInfoHolder != null && adInfoHolder.getEffectData() != null
								&& adInfoHolder.getEffectData().isClickButtonVisible() && !adInfoHolder.getEffectData().isShakeVisible()) {
							if(res != null && !TextUtils.isEmpty(res.toString())) {
								viewGroup.setVisibility(View.VISIBLE);
								((MBSplashClickView)viewGroup).initView(res.toString());
							}
						} else {
							viewGroup.setVisibility(View.GONE);
						}
					}
					if(viewGroup instanceof MBSplashShakeView) {
						if(adInfoHolder != null && adInfoHolder.getEffectData() != null
								&& adInfoHolder.getEffectData().isShakeVisible()) {
							if(res != null && !TextUtils.isEmpty(res.toString())) {
								viewGroup.setVisibility(View.VISIBLE);
								((MBSplashShakeView)viewGroup).initView(res.toString());
							}
						} else {
							viewGroup.setVisibility(View.GONE);
						}
					}
				} else if (interBase instanceof View) {
					View view = (View) interBase;
					AdInfoHolder adInfoHolder = (AdInfoHolder) obj;
					if (view == null) {
						return;
					}
					if(res == null) return;
					try {
						// The text is the value's string form with one fixed substring replaced by
						// another.
						if (view instanceof TextView) {
							try {
								((TextView) view).setText(String.valueOf(res).replace(StringDecoder.decodeStrings(new byte[]{}, 221), StringDecoder.decodeStrings(new byte[]{}, 232)));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (view instanceof ImageView){
							if(res == null) return;
							// An Integer is used as a drawable resource id. A String is handed to
							// BitmapLoader, and ImageLoadCallback later decides visibility and
							// scaling when the bitmap arrives.
							if (res instanceof Integer) {
								((ImageView) view).setImageResource((Integer) res);
							}
							if (res instanceof String) {
								BitmapLoader.getInstance(SdkEnvironment.getInstance().getAppContext()).loadBitmap(res.toString(), new ImageLoadCallback(splashBinder,adInfoHolder, view));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Switches on the view's effect descriptor, compared against fixed tokens, to set up shake
	 * detection, app-info, countdown, feedback or logo state. It does nothing for a null view,
	 * null data or an empty descriptor.
	 */
	public static void bindEffect(SplashBinder splashBinder, InterBase interBase, Object obj) {
		if (interBase == null) {
			return;
		}
		if (obj == null) {
			return;
		}
		String effectGetValue = interBase.getEffectDes();
		if (TextUtils.isEmpty(effectGetValue)) {
			return;
		}
		try {
			if (interBase instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) interBase;
				AdInfoHolder adInfoHolder = (AdInfoHolder) obj;
				if (effectGetValue != null && effectGetValue instanceof String) {
					// Unregistering before registering keeps at most one shake listener active.
					// When shake is disabled, the existing listener is only unregistered.
					if (effectGetValue.equals(StringDecoder2.decodeStrings(new byte[]{}, 134))) {
						if(viewGroup instanceof MBSplashShakeView) {
							if (adInfoHolder.getEffectData().isShakeVisible()) {
								if(splashBinder.shakeListener != null) {
									ShakeManager.getInstance().unregister(splashBinder.shakeListener);
								}
								// initShakeListener returns the existing listener if one was
								// already built, so the same object is unregistered and registered
								// again.
								ShakeManager.getInstance().register(splashBinder.initShakeListener(viewGroup, (MBSplashData) adInfoHolder));
							}else{
								if(splashBinder.shakeListener != null) {
									ShakeManager.getInstance().unregister(splashBinder.shakeListener);
								}
							}
						}
					}
					// The app-info view is shown when enabled and the holder carries non-empty app
					// info. It is hidden but keeps its space when enabled without info, and
					// removed from layout when disabled.
					if (effectGetValue.equals(StringDecoder2.decodeStrings(new byte[]{}, 39))) {
						if(viewGroup instanceof MBApkInfoView) {
							if (adInfoHolder.getEffectData().isApkInfoVisible()) {
								if (adInfoHolder instanceof MBSplashData && !TextUtils.isEmpty(((MBSplashData) adInfoHolder).getAppInfo())) {
									viewGroup.setVisibility(View.VISIBLE);
								}else{
									//维持原有布局大小占位
									viewGroup.setVisibility(View.INVISIBLE);
								}
							} else {
								//直接移除
								viewGroup.setVisibility(View.GONE);
							}
						}
					}
					if (effectGetValue.equals(StringDecoder2.decodeStrings(new byte[]{}, 156))) {
					}
				}
			}
			else if (interBase instanceof View) {
				View view = (View) interBase;
				if (effectGetValue != null && effectGetValue instanceof String) {
					AdInfoHolder adInfoHolder = (AdInfoHolder) obj;
					// The countdown label is formatted from the skip flag and countdown length,
					// which default to no skip and 5 when effect data is missing. A
					// CountDownWrapper is then stored on the effect data, holding the original
					// label, the label text and this view.
					if (effectGetValue.equals(StringDecoder2.decodeStrings(new byte[]{}, 110)) && view != null && view instanceof TextView && adInfoHolder != null) {
						String cutLabel = (String) ((TextView) view).getText();
						Context context = view.getContext();
						String cutTime = SdkUtils.getLabelText(context);
						boolean canSkip = false;
						int countDownTime = 5;
						DyOption mBSplashData = adInfoHolder.getEffectData();
						if(mBSplashData != null) {
							canSkip = mBSplashData.isCanSkip();
							countDownTime = mBSplashData.getCountDownTime();
						}
						((TextView)view).setText(ViewBindHelper.formatLabel(canSkip, countDownTime, cutLabel, cutTime));
						((AdInfoHolder)obj).getEffectData().setDyCountDownListenerWrapper(new CountDownWrapper(splashBinder,canSkip, cutLabel, cutTime, view));
					}
					if (effectGetValue.equals(StringDecoder2.decodeStrings(new byte[]{}, 73))) {
					}
					// A feedback view is visible only while FeedBackManager reports feedback
					// enabled. A logo view loses its compound drawables when the logo is turned
					// off.
					if (effectGetValue.equals(StringDecoder2.decodeStrings(new byte[]{}, 22))) {
						if(view instanceof MBFeedBack) {
							if(FeedBackManager.getInstance().checkEnabled()) {
								view.setVisibility(View.VISIBLE);
							}else{
								view.setVisibility(View.GONE);
							}
						}
						
						if(view instanceof MBLogoTextView) {
							if(adInfoHolder != null && adInfoHolder.getEffectData() != null) {
								if(adInfoHolder.getEffectData().isLogoVisible() ) {
									//默认状态
								}else{
									((MBLogoTextView)view).setCompoundDrawables(null, null, null, null);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A SplashClickListener is attached only when obj is an AdInfoHolder; otherwise the view's
	 * existing click listener stays.
	 */
	public static void bindClick(SplashBinder splashBinder, View view, Object obj) {
		if (view != null) {
			if (obj != null && obj instanceof AdInfoHolder) {
				view.setOnClickListener(new SplashClickListener((AdInfoHolder) obj));
			}
		}
	}

	/**
	 * Passes the report descriptor and the holder's bind data to the view. It is a no-op when obj
	 * is not an AdInfoHolder or its bind data is null.
	 */
	public static void bindReport(SplashBinder splashBinder, InterBase view, Object obj) {
		if (view == null) {
			return;
		}
		if (obj == null) {
			return;
		}
		String reportDataGetValue = view.getReportDes();
		if (TextUtils.isEmpty(reportDataGetValue)) {
			return;
		}
		try {
			if (obj instanceof AdInfoHolder) {
				if(((AdInfoHolder) obj).getBindData() != null) {
					view.setDynamicReport(reportDataGetValue, ((AdInfoHolder) obj).getBindData());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only descriptors starting with a fixed prefix get behaviour: a click observer keyed by view
	 * id. When notified, that observer binds the click handler only if
	 * ViewBindHelper.resolveClickScreen accepts the view for that holder. The other matched tokens
	 * do nothing.
	 */
	public final void bindActionView(final View view) {
		try {
			if(view != null && view instanceof InterBase) {
				String actionGetValue = ((InterBase) view).getActionDes();
				if(!TextUtils.isEmpty(actionGetValue)) {
					if (actionGetValue.startsWith(StringDecoder2.decodeStrings(new byte[]{}, 251))) {
						ClickObserver clickListener = new ClickObserver() {
							@Override
							public void update(Object obj) {
								if (obj == null) {
									return;
								}
								try {
									AdInfoHolder adInfoHolder = (AdInfoHolder) obj;
									if(ViewBindHelper.resolveClickScreen(view, adInfoHolder)) {
										bindClick(SplashBinder.this, view, obj);
									}
								} catch (Exception e) {
									LogUtils.d(StringDecoder2.decodeStrings(new byte[]{}, 237), e.getMessage());
								}
							}
						};
						// The view id is the registration key, so views without an id all register
						// under View.NO_ID.
						int viewId = ((View) view).getId();
						if (clickSubject != null) {
							clickSubject.register(clickListener, viewId);
						}
					} else if (actionGetValue.equals(StringDecoder.decodeStrings(new byte[]{}, 164))) {
						
					} else if (actionGetValue.equals(StringDecoder2.decodeStrings(new byte[]{}, 18))) {
						
					} else if (actionGetValue.equals(StringDecoder2.decodeStrings(new byte[]{}, 182))) {
						
					}
				}
			}
		} catch (Exception e) {
			LogUtils.d(StringDecoder.decodeStrings(new byte[]{}, 235), e.getMessage());
		}
	}
	
	/**
	 * Registers an observer on the data subject that runs bindData for this view whenever that
	 * subject notifies it for the view's id.
	 */
	public final void bindDataView(final View view) {
		BaseSubject dataSubject = concreteSubject;
		ConcreteObserver dataListener = new ConcreteObserver() {
			@Override
			public void update(Object obj) {
				try {
					if (view instanceof InterBase) {
						bindData(SplashBinder.this, (InterBase) view, obj);
					}
				} catch (Exception e) {
					LogUtils.d(StringDecoder.decodeStrings(new byte[]{}, 121), e.getMessage());
				}
			}
		};
		int viewId = ((View) view).getId();
		if (dataSubject != null) {
			dataSubject.register(dataListener, viewId);
		}
	}
	
	/**
	 * Same pattern as bindDataView, but on the effect subject and running bindEffect.
	 */
	public final void bindEffectView(final View view) {
		BaseSubject effectSubject = this.effectSubject;
		EffectObserver effectListener = new EffectObserver() {
			@Override
			public void update(Object obj) {
				try {
					if (view instanceof InterBase) {
						bindEffect(SplashBinder.this, (InterBase) view, obj);
					}
				} catch (Exception e) {
					LogUtils.d(StringDecoder.decodeStrings(new byte[]{}, 193), e.getMessage());
				}
			}
		};
		int viewId = ((View) view).getId();
		if (effectSubject != null) {
			effectSubject.register(effectListener, viewId);
		}
	}
	
	/**
	 * Same pattern again, on the report subject, running bindReport.
	 */
	public final void bindReportView(final View view) {
		BaseSubject reportSubject = this.reportSubject;
		ReportObserver reportListener = new ReportObserver() {
			@Override
			public void update(Object obj) {
				try {
					if (view instanceof InterBase) {
						bindReport(SplashBinder.this, (InterBase) view, obj);
					}
				} catch (Exception e) {
					LogUtils.d(StringDecoder2.decodeStrings(new byte[]{}, 109), e.getMessage());
				}
			}
		};
		int viewId = ((View) view).getId();
		if (reportSubject != null) {
			reportSubject.register(reportListener, viewId);
		}
	}
	
	/**
	 * Gives the view model this instance's subject objects, so both share them. A null argument
	 * only clears the stored reference.
	 */
	public final void setViewModel(BaseViewModel viewModel) {
		this.viewModel = viewModel;
		if (this.viewModel != null) {
			viewModel.setClickSubject(clickSubject);
			viewModel.setConcreteSubject(concreteSubject);
			viewModel.setEffectSubject(effectSubject);
			viewModel.setReportSubject(reportSubject);
		}
	}
	
	/**
	 * After this the singleton field is null, so the next getInstance builds new subjects. Code
	 * still holding this instance keeps the cleared subjects.
	 */
	public final void release() {
		synchronized (this) {
			if (clickSubject != null) {
				clickSubject.clear();
			}
			if (concreteSubject != null) {
				concreteSubject.clear();
			}
			if (effectSubject != null) {
				effectSubject.clear();
			}
			if (viewModel != null) {
				viewModel = null;
			}
			if(shakeListener != null) {
				ShakeManager.getInstance().unregister(shakeListener);
				shakeListener = null;
			}
			if (instance != null) {
				instance = null;
			}
		}
	}
	
	/**
	 * Builds the shake listener once, from the configured strength and a time scaled by 1000 (a
	 * time of 3 gives 3000). Later calls return that same listener even if shake has since been
	 * disabled. The result is null if no listener was ever built and shake is off.
	 */
	private ShakeListener initShakeListener(View view, MBSplashData adInfoHolder) {
		try {
			if(adInfoHolder != null) {
				DyOption mBSplashData = adInfoHolder.getDyOption();
				if(mBSplashData != null && mBSplashData.isShakeVisible()) {
					if(shakeListener == null) {
						shakeListener = new ShakeListener(mBSplashData.getShakeStrenght(), mBSplashData.getShakeTime() * 1000) {
							@Override
							public void onShake() {
								if (view != null) {
									try {
										Rect rect = new Rect();
										// A shake counts only while the view has a visible area on
										// screen. It then marks click type 4, posts a DOWNLOAD
										// action on EventBus and unregisters the listener, so one
										// registration fires at most once.
										if (view.getGlobalVisibleRect(rect)) {
											SplashResData responseData = new SplashResData();
											adInfoHolder.setClickType(4);
											responseData.setBaseViewData(adInfoHolder);
											responseData.seteAction(EAction.DOWNLOAD);
											EventBus.getDefault().post(responseData);
											ShakeManager.getInstance().unregister(SplashBinder.this.shakeListener);
										}
									} catch (Exception e) {
										LogUtils.d(StringDecoder.decodeStrings(new byte[]{}, 107), e.getMessage());
									}
								}
							}
						};
					}
				}
			}
		} catch (Exception e) {
			LogUtils.d(StringDecoder2.decodeStrings(new byte[]{}, 110), e.getMessage());
		}
		return shakeListener;
	}
	
}
