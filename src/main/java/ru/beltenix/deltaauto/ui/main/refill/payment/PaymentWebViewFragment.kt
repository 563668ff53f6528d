/*
 * Shows a payment page in a WebView. It sets up the toolbar and WebView, then posts the contract
 * id and amount arguments, form-encoded, to the payment address. A custom WebViewClient checks
 * each navigation and pops the back stack when the page reaches the continue address. Both paths
 * come from the constants at the end.
 */
package ru.beltenix.deltaauto.ui.main.refill.payment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import java.net.URLEncoder
import kotlinx.android.synthetic.main.fragment_refill_webview.*
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.openMenu

class PaymentWebViewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_refill_webview, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUi()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initUi() {
        toolbar.apply {
            setTitle(getString(R.string.text_fragment_refill_title))
            setOnBurgerClick { openMenu() }
            setOnBackClick { findNavController().popBackStack() }
        }

        refillWebView.settings.javaScriptEnabled = true
        refillWebView.settings.domStorageEnabled = true
        refillWebView.settings.loadWithOverviewMode = true
        refillWebView.settings.useWideViewPort = true
        refillWebView.webViewClient = object: WebViewClient() {
            // Both overloads pass the URL to one helper, and a null URL becomes "", which never
            // matches the continue address.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = overrideUrlLoading(request?.url?.toString() ?: "")

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = overrideUrlLoading(url ?: "")

            // Leaves the screen once the payment site sends the user to its continue address
            private fun overrideUrlLoading(url: String): Boolean = try {
                if (url == "https://lk.refill.example/$CONTINUE_REDIRECT")
                    findNavController().popBackStack()
                // Returns false every time, so the WebView loads each URL itself, even the
                // continue address.
                false
            } catch (e: Throwable) {
                false
            }
        }

        // Missing arguments become "".
        val contractId = arguments?.getString("EXTRAS_CONTRACT_ID", "") ?: ""
        val amount = arguments?.getString("EXTRAS_AMOUNT_KEY", "") ?: ""
        // If either value is empty, nothing is posted and the WebView stays blank.
        if (contractId.isNotEmpty() && amount.isNotEmpty()) {
            // For contract "12 3" and amount "100", this builds
            // "number=12+3&amount=100&return_to=2".
            val postString = "number=${URLEncoder.encode(contractId, "UTF-8")}&amount=${URLEncoder.encode(amount, "UTF-8")}&return_to=2"
            refillWebView.postUrl("https://lk.refill.example/$PAYMENT_METHOD", postString.toByteArray())
        }
    }
}

/**
 * These are appended to the base address, giving paths such as ".../payments/".
 */
const val PAYMENT_METHOD = "payments/"
const val CONTINUE_REDIRECT = "continue"
